// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (not served by Maven Central):
// the callback FinalHttp reports to, with only the members the SDK calls.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
