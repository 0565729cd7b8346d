/*
 * Activity that supplies the hooks BaseShowcaseActivity calls. It returns a default
 * ShowcaseConfig, does nothing in setUp, and picks a dark or light theme from a stored setting. It
 * also creates a plain AppUtils and takes its cassettes from AppUtils.createTapeList.
 */
package com.syterel.casseoplayer.pack.uniques.Activities;

import activities.BaseShowcaseActivity;

import android.os.Bundle;

import app.util.AppUtils;

import com.syterel.casseoplayer.pack.uniques.R;

import java.util.ArrayList;

import model.Cassette;
import model.ThemeSettings;

import showcase.ShowcaseConfig;

public class ShowcaseActivity extends BaseShowcaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final ShowcaseConfig createConfig() {
        return new ShowcaseConfig();
    }

    @Override
    public final void setUp() {
    }

    @Override
    public final int getThemeResId() {
        // The dark theme is used only when ThemeSettings.getTheme(2) returns 1; every other result
        // gives the light theme.
        return ThemeSettings.getTheme(2) == 1 ? R.style.DarkTheme : R.style.LightTheme;
    }

    @Override
    public final AppUtils createUtils() {
        return new AppUtils();
    }

    @Override
    public final ArrayList<Cassette> getCassettes() {
        return AppUtils.createTapeList(this);
    }
}
