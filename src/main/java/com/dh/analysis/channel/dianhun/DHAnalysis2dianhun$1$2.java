package com.dh.analysis.channel.dianhun;

import android.app.Activity;

class DHAnalysis2dianhun$1$2 implements Runnable {
   final DHAnalysis2dianhun$1 outer;
   private final Activity activity;

   DHAnalysis2dianhun$1$2(DHAnalysis2dianhun$1 outer, Activity activity) {
      this.outer = outer;
      this.activity = activity;
   }

   @Override
   public void run() {
        // Same body as DHAnalysis2dianhun$1$1: flushEvents on the captured activity.
        outer.analysis.flushEvents(activity);
   }
}
