/*
 * Wraps one page of system messages: the list returned by getMessages and an int have_more flag;
 * messages stays null until setMessages is called.
 */
package com.ds.taitiao.bean.message;

import java.util.List;

public class SystemMessageResult {
  private List<SystemMessageBean> messages;
  private int have_more;

  public List<SystemMessageBean> getMessages() {
    return messages;
  }

  public void setMessages(List<SystemMessageBean> messages) {
    this.messages = messages;
  }

  public int getHave_more() {
    return have_more;
  }

  public void setHave_more(int have_more) {
    this.have_more = have_more;
  }
}
