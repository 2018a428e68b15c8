/*
 * Covers the auth code page in two ways. First, it opens the page from the change-password form's
 * toolbar and checks which reset flow and masked phone it shows. Second, it runs the code check
 * action directly to see which thread answers. Started intents are taken from the queue and built
 * into activities by hand, because Robolectric does not launch them. Both tests rely on the
 * account signed in by the @Before.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeActivity;
import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeFragment;
import com.brisatix.rennevel.ui.setting.password.login.change.ChangeLoginPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.login.change.ChangeLoginPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.base.ErrorObserver;
import app.setting.authcode.action.ValidateAuthCodeAction;
import async.task.TaskRunner;

/**
 * "/page/auth_code" from the change-password page's "忘记密码": the signed-in reset of the login
 * password, with the code going to the account's phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("52", "super_admin", "m-3052");
    }

    @Test
    public void forgotFromChangePassword_opensSignedInReset() throws Exception {
        ChangeLoginPasswordActivity page = SettingsTestSupport.open("/page/setting/changePwd", null);
        ChangeLoginPasswordFragment form = SettingsTestSupport.fragment(page, ChangeLoginPasswordFragment.class);
        // The toolbar's right-hand text is the forgot-password entry. Clicking it only queues an
        // intent, which is then read with nextStarted.
        form.getToolbar().getTvRight().performClick();

        Intent next = SettingsTestSupport.nextStarted(page);
        assertEquals(AuthCodeActivity.class.getName(), next.getComponent().getClassName());
        AuthCodeActivity authCode = Robolectric.buildActivity(AuthCodeActivity.class, next).setup().get();
        AuthCodeFragment code = SettingsTestSupport.fragment(authCode, AuthCodeFragment.class);
        // from tells the auth code page which reset flow it serves. Here it is the signed-in
        // value, unlike the signed-out flow's value in ForgetPasswordTest.
        assertEquals("ResetPassword", code.from);
        String shown = SettingsTestSupport.texts(authCode.getWindow().getDecorView());
        // The account's phone is shown masked: the first three and last four digits are kept and
        // the middle four become stars.
        assertTrue(shown, shown.contains("重置登录密码") && shown.contains("验证码将发送至您绑定的手机138****0052"));
    }

    @Test
    public void codeCheck_answersOnMainThread() throws Exception {
        // Set from either callback, so the thread is checked whether the code is accepted or
        // refused. The AtomicReference makes the write visible to the polling thread.
        AtomicReference<Thread> answeredOn = new AtomicReference<>();
        TaskRunner.direct().startTask(new ValidateAuthCodeAction(null),
                new ValidateAuthCodeAction.ValidateAuthCodeParams("13800000052", "123456"),
                new ErrorObserver<ValidateAuthCodeAction.ValidateAuthCodeResult>() {
                    @Override
                    public void onSuccess(ValidateAuthCodeAction.ValidateAuthCodeResult result) {
                        answeredOn.set(Thread.currentThread());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        answeredOn.set(Thread.currentThread());
                    }
                });
        // Fails if neither callback ever runs within the wait.
        assertTrue(SettingsTestSupport.idleUntil(() -> answeredOn.get() != null));
        // Compares thread identity with the main looper's thread, so an answer delivered on a
        // worker thread fails.
        assertSame(Looper.getMainLooper().getThread(), answeredOn.get());
    }
}
