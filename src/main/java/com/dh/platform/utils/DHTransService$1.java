/*
 * Resends every row of the dh_transdata table through DHTransService: it reads all rows at once,
 * then hands each to resendOrder with no delay. A successful result deletes that row by id; a
 * failure lowers the row's retryCount and schedules another resend, reusing the same callback.
 */
package com.dh.platform.utils;

import com.dh.logsdk.log.Log;
import com.dh.platform.callback.OrderCallback;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHTransData;

import java.util.ArrayList;
import java.util.Iterator;

class DHTransService$1 implements Runnable {
	final DHTransService val$service;

	DHTransService$1(DHTransService service) {
		this.val$service = service;
	}

	@Override
	public void run() {
		ArrayList<DHTransData> datas = TransDatabase.getInstance(this.val$service.mContext)
				.findAllTransData();
		Iterator<DHTransData> iterator = datas.iterator();

		while (iterator.hasNext()) {
			final DHTransData data = iterator.next();
			this.val$service.resendOrder(data, 0L, new OrderCallback() {
				@Override
				public void onResult(DHPlatformOrderResult orderResult) {
					TransDatabase.getInstance(
							DHTransService$1.this.val$service.mContext)
							.deleteTransData(data.getId());
					Log.d("del the lost order, " + data);
				}

				@Override
				public void onFailed(int errorNo, String strMsg) {
					Log.d("fail upload, errorNo:" + errorNo + ", strMsg:" + strMsg);
					// The lowered count picks the delay: 18 and up wait 1 s, 15 to 17 wait 30 s, 7
					// to 14 wait 60 s, 0 to 6 wait 300 s. For example, 16 becomes 15 and waits 30
					// s. Below 0 no resend is scheduled and the row stays in the table.
					data.retryCount--;
					if (data.retryCount >= 18) {
						DHTransService$1.this.val$service.resendOrder(data,
								DHTransService.DELAY_1S, this);
					} else if (data.retryCount >= 15) {
						DHTransService$1.this.val$service.resendOrder(data,
								DHTransService.DELAY_30S, this);
					} else if (data.retryCount >= 7) {
						DHTransService$1.this.val$service.resendOrder(data,
								DHTransService.DELAY_60S, this);
					} else if (data.retryCount >= 0) {
						DHTransService$1.this.val$service.resendOrder(data,
								DHTransService.DELAY_300S, this);
					}

				}
			});
		}

	}
}
