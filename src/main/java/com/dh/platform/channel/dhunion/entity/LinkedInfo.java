/*
 * Pairs a channel with the account id and account name bound to it, and prints all three as
 * comma-separated name=value text.
 */
package com.dh.platform.channel.dhunion.entity;

public class LinkedInfo
{
  public String channel = "";
  public String accountid = "";
  public String account = "";

  /**
   * Stores the arguments as given, so a null argument replaces the empty-string default.
   */
  public LinkedInfo(String channel, String accountid, String account)
  {
    this.channel = channel;
    this.accountid = accountid;
    this.account = account;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("channel=").append(this.channel).append(",");
    sb.append("accountid=").append(this.accountid).append(",");
    sb.append("account=").append(this.account);
    return sb.toString();
  }
}
