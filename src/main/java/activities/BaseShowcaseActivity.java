/*
 * Sets up the showcase screen. onCreate hands the application context to ThemeSettings and applies
 * the subclass's theme. It then asks the subclass for its config and utils, runs setUp and
 * inflates the grid layout. The grid is filled from the list getCassettes returns. Each cell shows
 * a tape's preview drawable and name. A tap goes to openCassette, which starts the player app when
 * the package manager has a launch intent for it, and otherwise shows a toast and opens the store
 * page through the utils that createUtils made.
 */
package activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.syterel.casseoplayer.pack.uniques.R;

import helpers.ProviderHelpers;

import java.util.ArrayList;

import model.Cassette;
import model.ThemeSettings;

import showcase.ShowcaseConfig;

import version.VersionUtils;

/**
 * Shows the pack's cassettes in a grid; a tap opens one in the player app, or its store page
 * where it is not installed.
 */
public abstract class BaseShowcaseActivity extends Activity {
    /**
     * Set in onCreate from createConfig, before setUp runs.
     */
    protected ShowcaseConfig config;
    /**
     * Set in onCreate from createUtils; openCassette calls it when the player is not installed.
     */
    protected AppUtils utils;

    public abstract ShowcaseConfig createConfig();

    public abstract void setUp();

    public abstract int getThemeResId();

    public abstract AppUtils createUtils();

    public abstract ArrayList<Cassette> getCassettes();

    @Override
    public void onCreate(Bundle bundle) {
        // The settings are read through the application context, so it is handed over first.
        ThemeSettings.context = getApplicationContext();
        // The theme goes on before super.onCreate and setContentView, so the window and every view
        // inflated afterwards use it.
        setTheme(getThemeResId());
        super.onCreate(bundle);
        // config and utils exist before setUp, so setUp may read both.
        this.config = createConfig();
        this.utils = createUtils();
        setUp();
        setContentView(R.layout.activity_showcase);
        // The adapter and the click listener share this one list, so a clicked position indexes
        // the same tape the cell shows.
        ArrayList<Cassette> cassettes = getCassettes();
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ArrayAdapter<Cassette>(this, R.layout.item_cassette, cassettes) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused as it is; only its image and text are replaced below.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_cassette, parent, false);
                }
                Cassette tape = getItem(position);
                ((ImageView) view.findViewById(R.id.preview)).setImageResource(tape.imagePreview);
                ((TextView) view.findViewById(R.id.name)).setText(tape.name);
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> openCassette(cassettes.get(position)));
    }

    private void openCassette(Cassette tape) {
        // A launch intent for the player package stands as the test that the player is installed.
        if (getPackageManager().getLaunchIntentForPackage(VersionUtils.PLAYER_PACKAGE) != null) {
            AppUtils.launchMainApp(this, this, ProviderHelpers.PACK_ID, tape.id);
        } else {
            AppUtils.showThemedToastAuto(this, getString(R.string.player_not_installed));
            this.utils.openStorePage(this);
        }
    }
}
