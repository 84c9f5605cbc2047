/*
 * Holds a guest login response: result code and text, whether guest login is open, whether binding
 * is allowed, the login data and the bound channels, all printable for logs.
 */
package com.dh.platform.channel.dhunion.entity;

public class GuestLoginData
{
  public int result = 0;
  public String resultInfo = "";
  public int isopenguest = 0;
  public boolean canBind = false;
  public LoginData data;
  public LinkedInfo[] bindChannel;

  /**
   * Header fields go on one comma-separated line, then the login data and each bound channel on
   * their own lines. Null parts are left out.
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("result=").append(this.result).append(",");
    sb.append("resultInfo=").append(this.resultInfo).append(",");
    sb.append("isopenguest=").append(this.isopenguest).append(",");
    sb.append("canBind=").append(this.canBind).append("\n");
    if (this.data != null) {
      sb.append(this.data).append("\n");
    }
    if (this.bindChannel != null) {
      for (LinkedInfo linked : this.bindChannel) {
        sb.append(linked).append("\n");
      }
    }
    return sb.toString();
  }
}
