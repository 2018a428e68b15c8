/*
 * Sends signed trade fields through CreatePayOrderTask against the stub server after signing in.
 * Either the result or the reported error lands in an AtomicReference that the test waits on.
 * Success is checked through the wap pay request's trade info, and a refusal through the
 * NetworkResponseException code turned into a string.
 */
package app.core.main.ui.jaltalio.pay.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.base.ErrorObserver;
import async.task.TaskRunner;

/**
 * The pay flow's second step: signed trade fields are pre-created at the pay gateway
 * (upay/v2/precreate); only an outer "200" with PRECREATE_SUCCESS gives the wap pay request,
 * a refusal at either level reaches the caller with that level's code.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePayOrderTaskTest {

    static final String TERMINAL = "ts-3001-0001";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        FinancePages.signIn();
    }

    @Test
    public void precreatedOrder_givesThePayRequest_oncePerClientSerial() throws Exception {
        SignTradeParam trade = trade(TERMINAL, "1500", "1");
        Object first = run(trade);
        assertTrue(String.valueOf(first), first instanceof CreatePayOrderTask.CreatePayOrderResult);
        String info = ((CreatePayOrderTask.CreatePayOrderResult) first).getWapPayRequest().getTrade_info();
        // An amount of "1500" shows as total_amount=15.00, so the amount is sent in hundredths.
        assertTrue(info, info.contains("total_amount=15.00"));

        // Reusing the same trade object keeps its client serial, so the second send is refused as
        // a conflict.
        assertEquals("CLIENT_SN_CONFLICT", code(run(trade)));
    }

    @Test
    public void refusals_reachTheCaller_withTheirLevelsCode() throws Exception {
        // Each refusal comes from a different input: a zero amount, payway "2", and an unknown
        // terminal.
        assertEquals("INVALID_PARAMS", code(run(trade(TERMINAL, "0", "1"))));
        assertEquals("UNSUPPORTED_PAYWAY", code(run(trade(TERMINAL, "100", "2"))));
        assertEquals("TERMINAL_NOT_EXIST", code(run(trade("ts-unknown", "100", "1"))));
    }

    private static SignTradeParam trade(String terminal, String amount, String payway) {
        // A fresh UUID per trade keeps client serials unique, so only the deliberate repeat above
        // conflicts.
        return new SignTradeParam().setTerminal_sn(terminal).setClient_sn(UUID.randomUUID().toString())
                .setTotal_amount(amount).setPayway(payway).setSubject("测试商品").setSign("signed-by-server");
    }

    private static String code(Object outcome) {
        // Any outcome that is not a NetworkResponseException fails here, with the outcome's text
        // as the message.
        assertTrue(String.valueOf(outcome), outcome instanceof NetworkResponseException);
        return String.valueOf(((NetworkResponseException) outcome).getCode());
    }

    /** The task's result, or the error it reported. */
    private static Object run(SignTradeParam trade) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Both callbacks store into the same reference, so the outcome is whichever one fires.
        TaskRunner.direct().startTask(new CreatePayOrderTask(null), new CreatePayOrderTask.CreatePayOrderParam(trade),
                new ErrorObserver<CreatePayOrderTask.CreatePayOrderResult>() {
                    @Override
                    public void onSuccess(CreatePayOrderTask.CreatePayOrderResult result) {
                        outcome.set(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        outcome.set(throwable);
                    }
                });
        // waitFor blocks until either callback has set the reference.
        FinancePages.waitFor("the gateway's answer", () -> outcome.get() != null);
        return outcome.get();
    }
}
