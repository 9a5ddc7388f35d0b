/*
 * Drives BillsHostActivity under Robolectric against the shared BackendServer and checks the bill
 * list, the unpaid filter, bill details, the payment choices and pay-page URLs, restoring the pay
 * sheet after recreation, and opening a bill from a push-style intent. Before each test, setUp
 * replaces the signed-in user's invoice list with an edited copy of the catalogue's. Each test
 * opens the activity through open, which waits until the fragment in fragmentContainer has a view.
 * The current and bills helpers then find the visible fragment and the list. The counts and
 * statuses asserted below depend on setUp marking the second invoice paid.
 */
package com.melritix.mytts.features.bills;

import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.idle;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.features.bills.billdetails.BillDetailsFragment;
import com.melritix.mytts.features.bills.billlist.BillsListFragment;
import com.melritix.mytts.features.bills.billpaymentchooser.BillPayChooserFragment;
import com.melritix.mytts.features.bills.billstatuschooser.BillStatusChooserDialogFragment;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.utils.dialogs.MessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.PaymentApi;

/**
 * The bills screens against the stand-in: the signed-in user's bills (payment.json), the unpaid
 * filter, a bill's details, and paying on the card page, which leaves the bill unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillsHostActivityTest {

    private BillsHostActivity mActivity;

    @Before
    public void setUp() {
        // The shared server from TestSupport: its catalogue supplies the default payment invoices,
        // and its store holds the per-user invoice lists the app reads.
        BackendServer server = server();
        // Billing answers unpaid: the bill paid with bonus points is set here.
        ArrayNode bills = server.catalogue().get("payment").path("invoices").deepCopy();
        ((ObjectNode) bills.get(1)).put("status", "1").put("payment_date", "03.02.2024").put("pay_bonus", "y");
        // The list is stored under the id returned by signIn, so the activity loads this edited
        // copy rather than the catalogue default.
        server.store().part(PaymentApi.PaymentState.class).mInvoices.put(signIn(server).mId, bills);
    }

    @Test
    public void listShowsTheUsersBillsFiltersUnpaidOnesAndOpensDetails() {
        open(new Intent(RuntimeEnvironment.getApplication(), BillsHostActivity.class));
        // Three rows before any filter is applied.
        assertEquals(3, bills().getAdapter().getItemCount());

        // Opens the status chooser, found by its class name used as tag; its statusNotBtn selects
        // the unpaid filter.
        click(R.id.statusFilter);
        ((BillStatusChooserDialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(BillStatusChooserDialogFragment.class.getName()))
                .requireView().findViewById(R.id.statusNotBtn).performClick();
        // The count is awaited because the list changes only after the filter's reload, not at the
        // click.
        waitFor(() -> bills().getAdapter().getItemCount() == 2);
        assertEquals("Неоплаченные", text(mActivity, R.id.statusFilterLabel));
        assertEquals(2, bills().getAdapter().getItemCount());

        // After filtering, position 1 belongs to the unpaid subset, so its details report it as
        // unpaid.
        openBill(1);
        assertEquals("Счёт № АС-0417", text(mActivity, R.id.tvBillId));
        assertEquals("Не оплачен", text(mActivity, R.id.tvBillStatus));
    }

    /**
     * Follows the first bill through payment: Google Pay is hidden and refused, bank payment needs
     * an e-mail, SBP starts an outside activity, bank payment loads a WebView, and after backing
     * out the bill still reads unpaid.
     */
    @Test
    public void payingOpensThePayPageWithoutGooglePayAndTheBillStaysUnpaid() {
        open(new Intent(RuntimeEnvironment.getApplication(), BillsHostActivity.class));
        openBill(0);
        click(R.id.btnNext);
        // Waits for the payment screen to be laid out with its Google Pay row hidden.
        waitFor(() -> mActivity.findViewById(R.id.llPaymentGoogle) != null
                && mActivity.findViewById(R.id.llPaymentGoogle).getVisibility() == View.GONE);
        // A Google Pay result, which only a test can make, reaches the stand-in: it pays nothing.
        mActivity.onActivityResult(1111, Activity.RESULT_OK, new Intent().putExtra("paymentData",
                "{\"paymentMethodData\":{\"tokenizationData\":{\"token\":\"t\"}}}"));
        // The refusal comes back as a MessageDialog tagged with its class name, so the test waits
        // for it to appear before reading its message.
        waitFor(() -> mActivity.getSupportFragmentManager().findFragmentByTag(MessageDialog.class.getName()) != null);
        DialogFragment refusal = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(MessageDialog.class.getName());
        assertEquals("Оплата через Google Pay недоступна",
                ((TextView) refusal.getDialog().findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();

        click(R.id.llPaymentBank);
        // With the e-mail field empty, pressing pay sets an error on tilEmail instead of
        // proceeding.
        click(R.id.btnPayment);
        assertEquals("Введите e-mail для чека", ((TextInputLayout) mActivity.findViewById(R.id.tilEmail)).getError());
        ((EditText) mActivity.findViewById(R.id.editTextEmail)).setText("ivanov@example.ru");
        // The bill's SBP payload opens a page of the stand-in, where nothing pays.
        click(R.id.llPaymentSbp);
        click(R.id.btnPayment);
        // The SBP choice leaves the app: the started activity's data string must begin with the
        // api.base.url system property followed by payment/page?.
        assertTrue(shadowOf(mActivity).getNextStartedActivity().getDataString()
                .startsWith(System.getProperty("api.base.url") + "payment/page?"));
        // Bank payment stays in the app and loads the same page prefix in a WebView, here with
        // order_id as the first query parameter.
        click(R.id.llPaymentBank);
        click(R.id.btnPayment);
        waitFor(() -> mActivity.findViewById(R.id.webView) != null);
        String page = shadowOf((WebView) mActivity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(System.getProperty("api.base.url") + "payment/page?order_id="));

        // Three back presses take the screen from the pay page back to the list; this count must
        // match how deep the flow went.
        for (int i = 0; i < 3; i++) {
            mActivity.onBackPressed();
        }
        waitFor(() -> current() instanceof BillsListFragment && current().getView() != null);
        // Row 0's status, read again after returning, shows that visiting the pay page changed
        // nothing.
        assertEquals("Не оплачен", text(bills().findViewHolderForAdapterPosition(0).itemView, R.id.tvBillStatus));
    }

    /**
     * Shows the pay chooser directly with a GetInvoicePayLinkRequest, then recreates the activity.
     * The restored sheet must still hide Google Pay and open the card pay page, so the request has
     * to survive recreation.
     */
    @Test
    public void payChooserSheetKeepsItsBillWhenTheActivityIsRecreated() {
        ActivityController<BillsHostActivity> controller = Robolectric.buildActivity(BillsHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillsHostActivity.class)).setup();
        new BillPayChooserFragment().show(controller.get().getSupportFragmentManager(),
                new GetInvoicePayLinkRequest("1001", 18450, "", "merchant"));
        // Lets the show transaction run so the sheet exists before recreation.
        idle();
        // From here the sheet is looked up in the recreated instance, not the one shown on.
        mActivity = controller.recreate().get();
        idle();
        DialogFragment sheet = (DialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(BillPayChooserFragment.class.getName());
        assertEquals(View.GONE, sheet.requireView().findViewById(R.id.btnGooglePay).getVisibility());
        sheet.requireView().findViewById(R.id.btnCardPay).performClick();
        waitFor(() -> mActivity.findViewById(R.id.webView) != null);
        String page = shadowOf((WebView) mActivity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(System.getProperty("api.base.url") + "payment/page?order_id="));
    }

    /**
     * An intent with event "order" and invoice "1002" opens that bill's details directly, without
     * passing through the list.
     */
    @Test
    public void pushOfAnOrderOpensItsBill() {
        open(new Intent(RuntimeEnvironment.getApplication(), BillsHostActivity.class).putExtra("event", "order")
                .putExtra("invoice", "1002"));
        waitFor(() -> current() instanceof BillDetailsFragment);
        assertEquals("Счёт № СЦ-0954", text(mActivity, R.id.tvBillId));
        assertEquals("Оплачен", text(mActivity, R.id.tvBillStatus));
    }

    /**
     * Gives the first invoice the vehicles of the third, opens it by push intent, and expects the
     * car row before the two goods rows.
     */
    @Test
    public void detailsOfABillForACarAndGoodsListThemAll() {
        // BackendServer.start() is used here rather than server(); the invoices are read from its
        // store for the user with PHONE.
        BackendServer server = BackendServer.start();
        ArrayNode bills = server.store().part(PaymentApi.PaymentState.class).mInvoices.get(server.store().user(PHONE).mId);
        ((ObjectNode) bills.get(0)).set("vehicles", bills.get(2).path("vehicles").deepCopy());
        open(new Intent(RuntimeEnvironment.getApplication(), BillsHostActivity.class).putExtra("event", "order")
                .putExtra("invoice", "1001"));
        // The RecyclerView is taken from waitFor's result and reused for the row lookups below.
        RecyclerView goods = waitFor(() -> mActivity.findViewById(R.id.rvBillGoodsList));
        // View holders exist only for bound rows, so the third row is awaited before reading any
        // of them.
        waitFor(() -> goods.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Предоплата за автомобиль, седан 2024", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.tvBillTitle));
        assertEquals("Масло моторное 5W-30, 4 л", text(goods.findViewHolderForAdapterPosition(1).itemView, R.id.tvBillTitle));
        assertEquals("Фильтр масляный", text(goods.findViewHolderForAdapterPosition(2).itemView, R.id.tvBillTitle));
    }

    /**
     * Runs the activity through setup and waits until a fragment with a view is in the container,
     * which every later lookup needs.
     */
    private void open(Intent intent) {
        mActivity = Robolectric.buildActivity(BillsHostActivity.class, intent).setup().get();
        waitFor(() -> current() != null && current().getView() != null);
    }

    /**
     * The row at position must already have a view holder, or findViewHolderForAdapterPosition
     * returns null and the click fails.
     */
    private void openBill(int position) {
        bills().findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> current() instanceof BillDetailsFragment);
    }

    /**
     * The fragment now in fragmentContainer, or null before one has been added.
     */
    private Fragment current() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private RecyclerView bills() {
        return mActivity.findViewById(R.id.rvNotificationsList);
    }

    /**
     * Calls idle after the click so work posted by the click runs before the caller continues.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }
}
