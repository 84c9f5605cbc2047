/*
 * Carries a signed-in account's data: ids, token, display name, login type, real-name and adult
 * flags, time stamp, signature, region and an untyped user info object.
 */
package com.dh.platform.channel.dhunion.entity;

public class LoginData
{
  public int id = 0;
  public String mobileinfo = "";
  public int accountid = 0;
  public String account = "";
  public String token = "";
  public String accountview = "";
  public String logintype = "";
  public int isRealNameAuth = 0;
  public int isAdult = 0;
  public long timestamp = 0L;
  public String sign = "";
  public String region = "";
  public Object userinfo;

  /**
   * Leaves out mobileinfo, logintype, timestamp, sign and userinfo, but the token is included in
   * the text.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("id=").append(this.id).append(",");
    sb.append("accountid=").append(this.accountid).append(",");
    sb.append("account=").append(this.account).append(",");
    sb.append("token=").append(this.token).append(",");
    sb.append("accountview=").append(this.accountview).append(",");
    sb.append("isRealNameAuth=").append(this.isRealNameAuth).append(",");
    sb.append("isAdult=").append(this.isAdult).append(",");
    sb.append("region=").append(this.region);
    return sb.toString();
  }
}
