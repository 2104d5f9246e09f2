/*
 * Shows the offer details screen: it inflates its layout and sets the toolbar title, and reads
 * nothing from its Intent.
 */
package com.wellatro.arkhasamelProvider.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellatro.arkhasamelProvider.R;
import com.wellatro.arkhasamelProvider.layers.Common;

public class OfferDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        Common.setToolBar(this, R.string.offerDetails);
    }
}
