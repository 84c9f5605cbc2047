package com.dh.ad.entities;

public class DHAdPlayInfo
{

    public String adChannel = "";

    public int adType = -1;

    public String adUrl = "";

    /**
     * -1 means unset; isPush() and isPushUser() are true only for exactly 1.
     */
    public int isPush = -1, isPushUser = -1;
    public String contentType = "";
    public String defaultUrl = "";
    
    public boolean isPushUser()
    {
        return isPushUser == 1;
    }

    public boolean isPush()
    {
        return isPush == 1;
    }

	@Override
	public String toString() {
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("adChannel", adChannel).put("adType", adType).put("adUrl", adUrl)
					.put("isPush", isPush).put("isPushUser", isPushUser)
					.put("contentType", contentType).put("defaultUrl", defaultUrl);
		} catch (org.json.JSONException e) {
			// only non-finite numbers are refused; there are none
		}
		return json.toString();
	}
}
