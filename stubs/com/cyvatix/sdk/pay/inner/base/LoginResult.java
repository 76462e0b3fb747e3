// Stand-in for the 6kw platform SDK (not the real one): login result type of CyvaTixPayListener (the pay SDK signs no one in).
package com.cyvatix.sdk.pay.inner.base;

public class LoginResult {
}
