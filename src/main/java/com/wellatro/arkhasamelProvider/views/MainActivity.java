/*
 * Shows the main menu as a vertical list of the tiles that DefaultData provides, and opens the
 * notifications screen from the header icon. The same list object backs both the adapter and the
 * click handler, so a tile's position leads straight to its HomeModel.
 */
package com.wellatro.arkhasamelProvider.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.adapters.HomeAdapter;
import com.wellatro.arkhasamelProvider.interfaces.OnRecyclerClicked;
import com.wellatro.arkhasamelProvider.layers.Common;
import com.wellatro.arkhasamelProvider.layers.DefaultData;
import com.wellatro.arkhasamelProvider.locadDb.PrefManger;
import com.wellatro.arkhasamelProvider.models.HomeModel;

import java.util.List;

/**
 * Main menu: the tiles from DefaultData, each opening its screen, and a notifications icon in the
 * header.
 */
public class MainActivity extends AppCompatActivity implements OnRecyclerClicked {
    RecyclerView rvHome;
    ImageView ivNotification;
    private List<HomeModel> list;
    HomeAdapter homeAdapter;
    PrefManger prefManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManger = new PrefManger(this);
        Common.setLocale(this, prefManger.getSettingLanguage());
        setContentView(R.layout.activity_main);
        bind();
        init();
        onClicks();
    }

    private void bind() {
        // The list is filled here, before init hands it to HomeAdapter; reversing that order would
        // give the adapter null.
        list = DefaultData.getMainMenuList();
        rvHome = findViewById(R.id.rvHome);
        ivNotification = findViewById(R.id.ivNotification);
    }

    private void init() {
        homeAdapter = new HomeAdapter(this, list, this);
        rvHome.setLayoutManager(new LinearLayoutManager(this));
        rvHome.setAdapter(homeAdapter);
    }

    private void onClicks() {
        ivNotification.setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, NotificationActivity.class)));
    }

    @Override
    public void onRecyclerItemClicked(int position) {
        // The position indexes the list the adapter shows, so each tile starts the activity class
        // named by its HomeModel.
        startActivity(new Intent(this, list.get(position).getTargetClass()));
    }
}
