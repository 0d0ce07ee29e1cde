/*
 * Hosts a tabbed screen that swaps fragments inside R.id.content. onCreate wires the three tab
 * buttons to switchTab and then clicks the first one so a tab starts selected. switchTab keeps two
 * shared fields: currentTab, which is re-enabled when another tab is chosen while the tapped view
 * is disabled as the selection mark, and currentFragment, which is hidden before the new fragment
 * is added or shown in the same transaction.
 */
package com.teltetro.lj.drama;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.kwad.sdk.R;

public class DramaActivity extends AppCompatActivity {

    public Fragment currentFragment = null;

    public Fragment firstFragment;

    public View currentTab = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama);
        findViewById(R.id.dramaBtn).setOnClickListener(this::onFirstTabClick);
        findViewById(R.id.myTab).setOnClickListener(this::onSecondTabClick);
        findViewById(R.id.rankingTab).setOnClickListener(this::onThirdTabClick);

        // Must follow the listener setup, or the simulated click would find no handler.
        findViewById(R.id.dramaBtn).callOnClick();
    }

    private void onFirstTabClick(@NonNull View view) {
        switchTab(view,firstFragment);
    }

    private void onSecondTabClick(@NonNull View view) {
        switchTab(view,null);
    }

    private void onThirdTabClick(@NonNull View view) {
        switchTab(view,null);
    }

    public final void switchTab(@NonNull View view, Fragment fragmentToShow) {
        if (currentTab != null) {
            currentTab.setEnabled(true);
        }
        view.setEnabled(false);
        currentTab = view;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragmentToShow != null) {
            // The first display adds the fragment; later visits only show it again, so it keeps
            // its state between tab changes.
            if (!fragmentToShow.isAdded()) {

                transaction.add(R.id.content, fragmentToShow);
            } else {
                transaction.show(fragmentToShow);
            }
        }
        transaction.commit();
        currentFragment = fragmentToShow;
    }
}
