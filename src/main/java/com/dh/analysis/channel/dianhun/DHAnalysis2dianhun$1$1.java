package com.dh.analysis.channel.dianhun;

import android.app.Activity;

class DHAnalysis2dianhun$1$1 implements Runnable {
   final DHAnalysis2dianhun$1 outer;
   private final Activity activity;

   DHAnalysis2dianhun$1$1(DHAnalysis2dianhun$1 outer, Activity activity) {
      this.outer = outer;
      this.activity = activity;
   }

   @Override
   public void run() {
         // Calls flushEvents on the captured activity, which stays referenced until this runs.
         outer.analysis.flushEvents(activity);
   }
}
