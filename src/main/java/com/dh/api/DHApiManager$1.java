package com.dh.api;

import android.content.Context;

import com.dh.api.base.DHBaseInterface;
import com.dh.callback.IDHSDKCallback;

/**
 * Holds every argument in final fields, so after can run later with the values given at creation.
 */
class DHApiManager$1 implements Runnable {
   private final DHBaseInterface apiHandler;
   private final Context context;
   private final Object plugin;
   private final String apiType;
   private final IDHSDKCallback callback;
   private final int requestCode;
   private final int resultCode;
   private final String data;

   DHApiManager$1(DHBaseInterface apiHandler, Context context, Object plugin, String apiType, IDHSDKCallback callback,
                  int requestCode, int resultCode, String data) {
      this.apiHandler = apiHandler;
      this.context = context;
      this.plugin = plugin;
      this.apiType = apiType;
      this.callback = callback;
      this.requestCode = requestCode;
      this.resultCode = resultCode;
      this.data = data;
   }

   @Override
   public void run() {
      // Passes all seven values on unchanged, in the order the constructor received them.
      this.apiHandler.after(this.context, this.plugin, this.apiType, this.callback, this.requestCode, this.resultCode, this.data);
   }
}
