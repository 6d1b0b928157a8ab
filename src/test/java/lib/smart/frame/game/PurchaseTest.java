package lib.smart.frame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends LaunchedGame {
    private BillingServiceStandIn store;

    @Before
    public void setUpStore() throws Exception {
        store = new BillingServiceStandIn(RuntimeEnvironment.getApplication());
        store.addItem("gem", "\u00a5120", "Gem (Game)");
        store.addItem("coin", "\u00a51,200", "Coin");
    }

    @After
    public void deletePurchase() {
        // JUnit runs this before LaunchedGame's close, so the purchase is deleted while the
        // activity is still alive.
        activity.deletePurchase();
    }

    private PurchaseProc setUpPurchase() throws InterruptedException {
        PurchaseProc proc = activity.createPurchase();
        activity.purchaseSetupStep();
        waitFor(proc::waitSetup);
        return proc;
    }

    @Test
    public void setupReadsTheInventoryAndItemDetailsAndConsumesAnOwnedItemOnce() throws Exception {
        store.install();
        // Paying before setup leaves an owned, unconsumed coin, order-1, for setup's inventory
        // read to find.
        store.pay("coin");
        PurchaseProc proc = setUpPurchase();
        assertFalse(activity.purchaseChkError());
        assertEquals(1, proc.emptyInventoryPurchaceNum());
        assertEquals("coin", proc.getEmptyInventoryPurchaceProductID(0));
        assertEquals("order-1", proc.GetInventoryeItemId("coin"));

        proc.SetSkusList(new String[] {"gem", "coin", "unknown"});
        proc.getPurchaseItemStep();
        waitFor(proc::waitGetPurchaseItem);
        assertEquals(2, proc.GetSkuDetailNum());
        // The price comes back as digits only, so "¥120" gives "120", while GetSkuDetailPriceStr
        // keeps the store's text.
        assertEquals("120", proc.GetSkuDetailPrice("gem"));
        assertEquals("\u00a5120", proc.GetSkuDetailPriceStr("gem"));
        // The title loses its parenthesised part: "Gem (Game)" gives "Gem ", with the trailing
        // space kept.
        assertEquals("Gem ", proc.GetSkuDetailTitle("gem"));
        assertEquals("coin", proc.GetSkuDetailProductID("coin"));
        assertEquals("", proc.GetSkuDetailTitle("unknown"));

        proc.inventoryconsumeAsync("coin");
        waitFor(proc::waitinventoryconsumeAsync);
        assertFalse(activity.purchaseChkError());
        // The token is gone now: the store answers item-not-owned.
        proc.inventoryconsumeAsync("coin");
        waitFor(proc::waitinventoryconsumeAsync);
        assertTrue(activity.purchaseChkError());
        assertEquals(8, proc.GetErrorCode());
    }

    @Test
    public void paidPurchaseComesBackThroughTheActivityResultAndIsConsumed() throws Exception {
        store.install();
        PurchaseProc proc = setUpPurchase();
        assertEquals(0, proc.emptyInventoryPurchaceNum());
        activity.purchaselaunchPurchaseFlow("payload-1", "gem");
        // The flow is not done until a result arrives, and it was started as an intent sender with
        // request code 10001.
        assertFalse(proc.waitlaunchPurchaseFlow());
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        activity.onActivityResult(10001, Activity.RESULT_OK, store.pay("gem"));
        assertTrue(proc.waitlaunchPurchaseFlow());
        assertTrue(proc.emptyPurchase());
        assertEquals("order-1", proc.GetPurchaseItemId());
        assertTrue(proc.GetPurchaseJson().contains("\"developerPayload\":\"payload-1\""));
        assertFalse(activity.purchaseChkError());

        proc.consumeAsync();
        waitFor(proc::waitconsumeAsync);
        assertFalse(activity.purchaseChkError());
    }

    @Test
    public void userCancelAndUnknownItemEndInErrors() throws Exception {
        store.install();
        PurchaseProc proc = setUpPurchase();
        activity.purchaselaunchPurchaseFlow("p", "gem");
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        // A canceled result tells native code through setPurchaseCancel and still ends the flow,
        // as an error.
        assertTrue(ShadowGameJNILib.names().contains("setPurchaseCancel"));
        assertTrue(proc.waitlaunchPurchaseFlow());
        assertTrue(activity.purchaseChkError());
        assertEquals("User canceled.", activity.purchaseGetErrorMsg());

        activity.purchaselaunchPurchaseFlow("p", "unknown");
        assertEquals(4, proc.GetErrorCode());
    }

    @Test
    public void withoutABillingServiceSetupEndsInAnError() throws Exception {
        // Without install, nothing resolves the billing service, so setup ends in an error.
        setUpPurchase();
        assertTrue(activity.purchaseChkError());
        assertEquals("Billing service unavailable on device.", activity.purchaseGetErrorMsg());
    }
}
