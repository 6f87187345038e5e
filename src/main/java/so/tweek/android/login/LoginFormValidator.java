/*
 * Combines an email value and a password value into a Pair of booleans. The first is whether
 * String.valueOf(email) matches Android's email-address pattern, and the second is whether the
 * password text is longer than six characters. invoke computes the pair directly from its
 * arguments, while invokeSuspend computes it from the email and password fields.
 */
package so.tweek.android.login;

import android.util.Patterns;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Maps the email and password text to a pair of flags telling whether each one is valid.
 */
@DebugMetadata(c = "so.tweek.android.login.EmailLoginFragment$onViewCreated$3", f = "EmailLoginFragment.kt",
    l = {}, m = "invokeSuspend")
public final class LoginFormValidator extends SuspendLambda implements Function3<Object, Object, Object, Object> {

  public Object email;
  public Object password;

  @Override
  public final Object invokeSuspend(Object obj) {
    ResultKt.throwOnFailure(obj);
    // A password of exactly 6 characters gives false and one of 7 gives true; a null password
    // becomes "null", which has four characters and so gives false.
    return new Pair<>(Patterns.EMAIL_ADDRESS.matcher(String.valueOf(email)).matches(), String.valueOf(password).length() > 6);
  }

  @Override
  public final Object invoke(Object email, Object password, Object continuation) {
    Continuation completion = (Continuation) continuation;
    completion.getContext();
    ResultKt.throwOnFailure(Unit.INSTANCE);
    // Yields the same pair as invokeSuspend.
    return new Pair<>(Patterns.EMAIL_ADDRESS.matcher(String.valueOf(email)).matches(), String.valueOf(password).length() > 6);
  }

  public LoginFormValidator(Continuation completion) {
    super(3, completion);
  }

}
