package so.tweek.android.login;

import g.b.a.c.a;

import j.m.d_2;
import j.m.j.a.e_2;
import j.m.j.a.h_2;
import j.o.a.q;

/**
 * Maps the email and password text to a pair of flags telling whether each one is valid.
 */
@e_2(c = "so.tweek.android.login.EmailLoginFragment$onViewCreated$3", f = "EmailLoginFragment.kt",
    l = {}, m = "invokeSuspend")
public final class LoginFormValidator extends h_2 implements q {

  public Object email;
  public Object password;

  @Override
  public final Object i(Object obj) {
    a.Y1(obj);
    // The password counts as valid only at seven or more characters; a null becomes the text
    // "null", four characters, so it fails.
    j.e_2 result = new j.e_2<>(a.j1(String.valueOf(email)), String.valueOf(password).length() > 6);
    return result;
  }

  @Override
  public final Object j(Object email, Object password, Object continuation) {
    d_2 completion = (d_2) continuation;
    completion.d();
    a.Y1(j.j_2.a);
    // Yields the same pair as i.
    return new j.e_2<>(a.j1(String.valueOf(email)), String.valueOf(password).length() > 6);
  }

  public LoginFormValidator(d_2 completion) {
    super(3, completion);
  }

}
