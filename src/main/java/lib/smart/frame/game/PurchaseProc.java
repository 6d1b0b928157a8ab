/*
 * Holds the state of an in-app billing session for a caller that starts steps and then polls.
 * setup stores the activity and resets the flags once per static instance. setupStep or
 * getPurchaseItemStep then builds a BillingHelper and starts its setup. launchPurchaseFlow,
 * consumeAsync and inventoryconsumeAsync start asynchronous work and raise a pending flag. The
 * listener objects are built with this instance, while the wait and Chk methods only read fields,
 * so the caller loops on them until the flags change. endStep disposes the helper and clears
 * everything, including the static instance.
 */
package lib.smart.frame.game;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PurchaseProc {
    /**
     * Static slot that setup fills only when empty. endStep clears it, so a later setup
     * reinitializes only after endStep.
     */
    static PurchaseProc instance = null;    // インスタンス

    // 購入完了時のリスナ
    static OnPurchaseFinishedListener purchaseCallback = new PurchaseFinishedListener();

    private Activity    activity = null;
    int         step = 0;
    int         setupAttempts = 0;
    BillingHelper  helper = null;
    boolean     treadActive = false;
    boolean     launchPending = false;
    boolean     setupDone = false;
    boolean     consumeOk = false;
    boolean     inventoryFlg = false;
    boolean     consumePending = false;
    boolean     purchaseItemReady = false;
    Inventory   inventory = null;
    Purchase    purchase = null;
    Thread      thread = null;
    boolean     threadStarted = false;

    String      errorMsg = "";
    int         errorCode = 0;
    boolean     hasError = false;

    /**
     * Raw map keyed by product id. The GetSkuDetail getters cast each value to SkuDetails and
     * return an empty string for unknown keys, but need the map itself to be set.
     */
    Map         skuDetails = null;
    List<String> skusList = null;

    // 詳細の在庫を問い合わせる
    OnQueryInventoryFinishedListener setupListener = new PurchaseInventoryListener(this);

    // 購入済みアイテムを取得する
    OnPurchaseItemsQueriedListener consumeFinishListener = new PurchasePurchaseListener(this);

    // 在庫を消費する
    OnConsumeFinishedListener inventoryListener = new PurchaseConsumeListener(this);




    /**
     * Performs the same reset as DestroyThread and also clears the static instance, skuDetails and
     * skusList. inventoryFlg, activity, thread and threadStarted keep their values.
     */
    public void endStep() {
        /* クリアする */
        if (helper != null) helper.dispose();
        helper = null;
        inventory = null;
        purchase = null;
        treadActive = false;
        step = 0;
        launchPending = false;
        consumePending = false;
        setupDone = false;
        consumeOk = false;
        hasError = false;
        errorMsg = "";
        errorCode = 0;
        instance = null;
        skuDetails = null;
        skusList = null;
    }

    /**
     * consumePending is raised before the call, so waitconsumeAsync reports false until the flag
     * is cleared again. purchase must already hold a purchased item.
     */
    public void consumeAsync() {
        /* アイテムを消費済みにする */
        GameLog.debug("Purchase", "consumeAsync");
        consumePending = true;
        helper.consumeAsync(purchase, inventoryListener);
        GameLog.debug("Purchase", "consumeAsync end");
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        /* ActivityResult通知 */
        GameLog.debug("Purchase", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // With no helper, the result is reported as not handled.
        if (helper == null) return false;
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean ChkEndSetup() {
        return setupDone;
    }

    public boolean ChkError() {
        return hasError;
    }

    public boolean ChkNeedPayLoad() {
        /* セットアップ完了済みで購入情報があるか */
        return setupDone && inventory.hasPurchases();
    }

    /**
     * Unlike endStep, this leaves the static instance, skuDetails and skusList set, so setup on
     * this object is still skipped and the SKU list is kept.
     */
    public void DestroyThread() {
        /* Stop（漏れ防止のためNULL参照） */
        if (helper != null) helper.dispose();
        helper = null;
        inventory = null;
        purchase = null;
        treadActive = false;
        step = 0;
        launchPending = false;
        consumePending = false;
        setupDone = false;
        consumeOk = false;
        hasError = false;

        errorMsg = "";
        errorCode = 0;
    }

    public int GetErrorCode() {
        return errorCode;
    }

    public String GetErrorMsg() {
        return errorMsg;
    }

    public String GetInventoryJson(String strKey) {
        /* 購入型の購入JSONを取得する */
        String strJson = "";
        // Returns an empty string rather than null when no purchase is stored for the key;
        // inventory must already be set.
        Purchase prc = inventory.getPurchase(strKey);
        if (prc != null) {
            strJson = prc.getJson();
        }
        return strJson;
    }

    public String GetInventoryeItemId(String strKey) {
        /* 購入型の識別情報を取得する */
        String strID = "";
        Purchase prc = inventory.getPurchase(strKey);
        if (prc != null) {
            strID = prc.getItemId();
        }
        return strID;
    }


    public String GetInventorySignature(String strKey) {
        /* 購入型のシグネチャを取得する */
        String strSign = "";
        Purchase prc = inventory.getPurchase(strKey);
        if (prc != null) {
            strSign = prc.getSignature();
        }
        return strSign;
    }


    public String GetPurchaseItemId() {
        /* 購入型の識別情報を取得する */
        return purchase.getItemId();
    }
    public String GetPurchaseJson() {
        return purchase.getJson();
    }
    public String GetSignature() {
        return purchase.getSignature();
    }

    // 在庫情報取得
    public int GetSkuDetailNum() {
        if (skuDetails != null) {
            return skuDetails.size();
        }
        return 0;
    }

    public String GetSkuDetailPrice(String strKey) {
        SkuDetails sku = (SkuDetails) skuDetails.get(strKey);
        if (sku != null) {
            // Keeps only the digits, so "$0.99" becomes "099" and "1,200" becomes "1200"; the
            // decimal point is lost.
            return sku.getPrice().replaceAll("[^0-9]", "");
        }
        return "";
    }

    public String GetSkuDetailPriceStr(String strKey) {
        SkuDetails sku = (SkuDetails) skuDetails.get(strKey);
        if (sku != null) {
            return sku.getPrice();
        }
        return "";
    }

    public String GetSkuDetailProductID(String strKey) {
        SkuDetails sku = (SkuDetails) skuDetails.get(strKey);
        if (sku != null) {
            return sku.getProductId();
        }
        return "";
    }

    public String GetSkuDetailTitle(String strKey) {
        SkuDetails sku = (SkuDetails) skuDetails.get(strKey);
        if (sku != null) {
        	// Greedy match from the first opening parenthesis to a closing one at the very end, so
        	// "Gems (x) pack (App)" becomes "Gems ", keeping the trailing space. Titles not ending
        	// in ')' are unchanged.
        	Pattern  pattern = Pattern.compile("\\(.*\\)$");
        	Matcher  matcher = pattern.matcher(sku.getTitle());
            return matcher.replaceAll("");
        }
        return "";
    }

    public boolean GetTreadActive() {
        return treadActive;
    }

    public void SetConsumeOkFlg(boolean ok) {
        /* 消費ちゃんとできたフラグ */
        consumeOk = ok;
    }

    public void SetError(boolean err) {
        hasError = err;
    }

    public void SetInventoryFlg(boolean onoff) {
        /* 在庫状態の検索判定 */
        inventoryFlg = onoff;
    }

    /**
     * Appends to the list that setup creates, so setup must have run first and endStep must not
     * have cleared it.
     */
    public void SetSkusList(String[] strlist) {
        /* 検出する在庫リスト */
        for (String key : strlist) skusList.add(key);
    }

    public boolean emptyInventoryPurchace() {
        /* 購入型の購入情報があるか？ */
        return inventory.hasPurchases();
    }

    public boolean emptyInventoryPurchaceItemID(String strKey) {
        /* 在庫型の購入情報が取れたか？ */
        return (inventory.getPurchase(strKey) != null);
    }

    /**
     * Returns 0 before any inventory is stored, just as getEmptyInventoryPurchaceProductID returns
     * null in that case.
     */
    public int emptyInventoryPurchaceNum() {
        /* 在庫商品数を取得する */
        if (inventory == null) return 0;
        return inventory.getSkuCount();
    }

    public boolean emptyPurchase() {
        /* 購入型の購入情報が取れたか？ */
        return (purchase != null);
    }

    public String getEmptyInventoryPurchaceProductID(int nNo) {
        /* 在庫商品のIDを取得する */
        if (inventory == null) return null;
        return inventory.getSkuAt(nNo);
    }

    public void getPurchaseItemStep() {
        // 課金ヘルパーを生成
      helper = new BillingHelper(activity);

        // デバッグのログかけ
        helper.enableDebugLogging(true);
        // Builds the helper the same way as setupStep but registers PurchaseSetupListener instead
        // of PurchaseSetupCheckListener.
        helper.startSetup(new PurchaseSetupListener(this));
    }

    public void inventoryconsumeAsync(String prodId) {
        /* アイテムを消費済みにする */
        GameLog.debug("Purchase", "inventoryconsumeAsync");
        consumePending = true;
        Purchase prc = inventory.getPurchase(prodId);
        GameLog.debug("Purchase", "inventoryconsumeAsync" + prc);

        helper.consumeAsync(prc, inventoryListener);
        GameLog.debug("Purchase", "inventoryconsumeAsync end");
    }

    public void launchPurchaseFlow(String strKey, String inappId) {
        /* 購入画面を開く */
        launchPending = true;
        // waitlaunchPurchaseFlow returns false while launchPending stays raised; the result later
        // reaches the helper through onActivityResult.
        helper.launchPurchaseFlow(strKey, 10001, purchaseCallback, inappId);
    }

    public void setup(Activity act) {
        /* セットアップ */
        if (instance == null) {
            instance = this;
            step = 0;
            helper = null;
            treadActive = false;
            launchPending = false;
            consumePending = false;
            setupDone = false;
            activity = act;
            inventory = null;
            purchase = null;
            inventoryFlg = false;
            consumeOk = false;
            thread = null;
            threadStarted = false;
            errorMsg = "";
            errorCode = 0;

            skusList = new ArrayList<String>();
        }
    }

    public void setupStep() {
        // 課金ヘルパーを生成し、セットアップ完了時のコールバックを登録する
        helper = new BillingHelper(activity);

        // デバッグのログかけ
        helper.enableDebugLogging(true);
        helper.startSetup(new PurchaseSetupCheckListener(this));
    }

    public boolean waitGetPurchaseItem() {
        return purchaseItemReady;
    }

    public boolean waitSetup() {
        /* セットアップが完了したか */
        return setupDone;
    }

    /**
     * Both consume waits read the same consumePending flag, so either one also reflects a consume
     * started by the other method.
     */
    public boolean waitconsumeAsync() {
        /* アイテムの消費待ち */
        return (!consumePending);
    }

    public boolean waitinventoryconsumeAsync() {
        /* アイテムの消費待ち（在庫型） */
        return (!consumePending);
    }

    public boolean waitlaunchPurchaseFlow() {
        /* 購入完了の待ち */
        return (!launchPending);
    }
}
