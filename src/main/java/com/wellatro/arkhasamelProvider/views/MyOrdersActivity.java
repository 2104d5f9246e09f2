/*
 * Lists the provider's new orders, fetched once in init, and lets each row be opened, deleted or
 * answered with an offer. The list field is the same object given to MyOrdersAdapter, so rows
 * change by editing it and calling notifyDataSetChanged. Common.controlViews switches the screen
 * between the loading, empty, content, error and offline states. A refusal in OrderDetailsActivity
 * comes back through onActivityResult, and a confirmed delete comes back through its callback;
 * both end in removeRow. Delete and offer requests share HudCallback's failure handling.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.MyOrdersAdapter;
import com.wellatro.arkhasamelProvider.dialogs.BottomDialog;
import com.wellatro.arkhasamelProvider.dialogs.MyDialogs;
import com.wellatro.arkhasamelProvider.interfaces.OnMyOrderItemClicked;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.Status;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.models.OrderModel;
import com.wellatro.arkhasamelProvider.models.models.OrdersModel;
import com.wellatro.arkhasamelProvider.models.server.ServerResponse;
import com.wellatro.arkhasamelProvider.network.Repository;
import com.wellatro.arkhasamelProvider.network.ServerHandler;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The new orders open to the provider: a row opens the details, delete removes the order, edit
 * opens the offer sheet.
 */
public class MyOrdersActivity extends AppCompatActivity implements
        ServerHandler.MyCallback<ServerResponse<List<OrderModel>>>,
        OnMyOrderItemClicked, BottomDialog.OnOkClicked {

    /**
     * Request code for OrderDetailsActivity; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int DETAILS_CODE = 1;
    RecyclerView rvOrders;
    /**
     * Shared with the adapter and never reassigned; it is only added to or removed from.
     */
    List<OrdersModel> list = new ArrayList<>();
    MyOrdersAdapter myOrdersAdapter;
    KProgressHUD kProgressHUD;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_my_orders);
        Common.setToolBar(this, R.string.myordersMenu);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        kProgressHUD = Common.getDialog(this);
        rvOrders = findViewById(R.id.rvOrders);
    }

    private void init() {
        myOrdersAdapter = new MyOrdersAdapter(this, list, this);
        rvOrders.setLayoutManager(new LinearLayoutManager(this));
        rvOrders.setAdapter(myOrdersAdapter);
        // The loading state stays until a callback switches to another state.
        Common.controlViews(this, Status.Views.loading);
        // 1 asks for the new orders.
        Repository.getUserOrders(1).enqueue(this);
    }

    private void onClicks() {
    }

    @Override
    public void success(Response<ServerResponse<List<OrderModel>>> response) {
        runOnUiThread(() -> {
            // The orders come inside the first element of the data list; an empty data list means
            // no orders.
            List<OrderModel> data = response.body().getData();
            if (data.size() != 0)
                list.addAll(data.get(0).getOrders());
            // Example: a data list whose first element holds zero orders leaves the size at 0, so
            // the empty state shows as well.
            if (list.size() == 0)
                Common.controlViews(MyOrdersActivity.this, Status.Views.empty);
            else {
                myOrdersAdapter.notifyDataSetChanged();
                Common.controlViews(MyOrdersActivity.this, Status.Views.view);
            }
        });
    }

    @Override
    public void unauthenticated(Response<?> response) {
        // A rejected session on the list call goes to prefManger.unAuthorize instead of showing an
        // error state.
        runOnUiThread(() -> prefManger.unAuthorize(this));
    }

    @Override
    public void clientError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    @Override
    public void serverError(Response<?> response) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    @Override
    public void networkError(IOException e) {
        // Only network failures show the offline state; the other failure kinds show the error
        // state.
        runOnUiThread(() -> Common.controlViews(this, Status.Views.offline));
    }

    @Override
    public void unexpectedError(Throwable t) {
        runOnUiThread(() -> Common.controlViews(this, Status.Views.error));
    }

    /**
     * Drops a row and shows the empty state when none is left. The whole list is rebound because
     * the adapter captures positions at bind time.
     */
    private void removeRow(int position) {
        list.remove(position);
        if (list.size() == 0)
            Common.controlViews(this, Status.Views.empty);
        else
            myOrdersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetails(int position) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        // The position goes to the details screen so it can come back in the result and point to
        // this row.
        intent.putExtra("orderId", list.get(position).getOrder_id());
        intent.putExtra("position", position);
        startActivityForResult(intent, DETAILS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderDetailsActivity returns RESULT_OK with the row's position after a refusal.
        if (requestCode == DETAILS_CODE && resultCode == RESULT_OK) {
            // Reads back the position that onDetails sent, with -1 used only when the extra is
            // missing.
            removeRow(data.getIntExtra("position", -1));
        }
    }

    @Override
    public void onEdit(int position) {
        BottomDialog dialog = new BottomDialog();
        Bundle bundle = new Bundle();
        // The sheet receives the order's id and title in its arguments; the offer it collects
        // reaches onOkClicked with that id.
        bundle.putInt("orderId", list.get(position).getOrder_id());
        bundle.putString("orderTitle", list.get(position).getTitle());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public void onDelete(int position) {
        // The request is sent only after the delete dialog is confirmed.
        MyDialogs.deleteDialog(this, () -> {
            kProgressHUD.show();
            // The position is captured when the delete is confirmed and used again in success to
            // remove that row.
            Repository.deleteOrder(list.get(position).getOrder_id()).enqueue(new HudCallback() {
                @Override
                public void success(Response<ServerResponse<List<Object>>> response) {
                    runOnUiThread(() -> {
                        kProgressHUD.dismiss();
                        removeRow(position);
                    });
                }
            });
        });
    }

    /**
     * Required by OnMyOrderItemClicked; nothing happens on this screen.
     */
    @Override
    public void onRate(int position) {
    }

    /**
     * The offer sheet's send button: the offer goes to the server as OrderDetailsActivity sends it.
     */
    @Override
    public void onOkClicked(int orderId, String price, String comment) {
        kProgressHUD.show();
        // Success only confirms with a toast; the order stays in the list.
        Repository.sendOffer(orderId, price, comment).enqueue(new HudCallback() {
            @Override
            public void success(Response<ServerResponse<List<Object>>> response) {
                runOnUiThread(() -> {
                    kProgressHUD.dismiss();
                    Toast.makeText(MyOrdersActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * The delete and offer calls: each failure dismisses the HUD and says why; success is the
     * caller's.
     */
    private abstract class HudCallback implements ServerHandler.MyCallback<ServerResponse<List<Object>>> {
        @Override
        public void unauthenticated(Response<?> response) {
            runOnUiThread(() -> {
                kProgressHUD.dismiss();
                // A rejected session dismisses the HUD first, then goes to prefManger.unAuthorize.
                prefManger.unAuthorize(MyOrdersActivity.this);
            });
        }

        @Override
        public void clientError(Response<?> response) {
            runOnUiThread(() -> {
                kProgressHUD.dismiss();
                // Client errors show the server's message read from the error body.
                Common.handleServerError(MyOrdersActivity.this, response.errorBody());
            });
        }

        @Override
        public void serverError(Response<?> response) {
            runOnUiThread(() -> {
                kProgressHUD.dismiss();
                Toast.makeText(MyOrdersActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public void networkError(IOException e) {
            runOnUiThread(() -> {
                kProgressHUD.dismiss();
                Toast.makeText(MyOrdersActivity.this, R.string.offline, Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public void unexpectedError(Throwable t) {
            runOnUiThread(() -> {
                kProgressHUD.dismiss();
                Toast.makeText(MyOrdersActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
