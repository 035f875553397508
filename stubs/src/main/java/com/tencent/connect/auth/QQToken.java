// Stand-in for the Tencent QQ SDK, which can't be had here: only the members this app calls.
package com.tencent.connect.auth;

public class QQToken {
}
