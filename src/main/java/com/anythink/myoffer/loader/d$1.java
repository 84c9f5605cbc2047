package com.anythink.myoffer.loader;

import com.anythink.network.myoffer.MyOfferErrorCode;

final class d$1 implements Runnable {
	final d this$0;

	d$1(d outer) {
		this.this$0 = outer;
	}

	@Override
	public final void run() {
		// Does nothing once the outer flag i is set; otherwise reports error 20001.
		if (!this.this$0.i.get()) {
			d.access$3100(this.this$0, MyOfferErrorCode.get("20001", "Load timeout!"));
		}
	}
}
