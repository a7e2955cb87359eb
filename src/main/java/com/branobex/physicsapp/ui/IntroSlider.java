/*
 * Runs the first-run intro as a ViewPager over pages built up front: welcome, an optional consent
 * page, and a Play Games page. showPage runs on every page change and sets the button text and
 * Skip visibility; on the last page it locks navigation while the games box is enabled and not
 * ticked. The Next button moves one page forward, and on the last page it calls finishIntro.
 * finishIntro saves the consent choice if that page exists, handles the games sign-in, and sets
 * FirstRun to false before closing.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branobex.pro.physicsapp.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConsentManager;
import unnamed.Helpers;
import unnamed.LocaleHelper;
import unnamed.SkipClickListener;
import unnamed.SliderCheckListener;

/**
 * The first-run intro: welcome, the ads consent (free builds, extra "PaidOrNotEEA" false) and
 * Play Games. The games page stays locked until its box is ticked or Skip is pressed. Done stores
 * the choices and FirstRun = false, which opens search and the mini game.
 */
public class IntroSlider extends AppCompatActivity {

    public CustomViewPager pager;
    public Button nextButton;
    public Button skipButton;
    public CheckBox gamesCheckBox;
    public CheckBox consentCheckBox;
    public final List<View> pages = new ArrayList<>();

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's resources use the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        super.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);
        pager = findViewById(R.id.intro_pager);
        nextButton = findViewById(R.id.intro_next);
        skipButton = findViewById(R.id.intro_skip);

        addPage(R.string.intro_welcome_title, R.string.intro_welcome_text);
        // A missing extra counts as true, so the consent page is left out unless the caller passes
        // false.
        if (!getIntent().getBooleanExtra("PaidOrNotEEA", true)) {
            consentCheckBox = addPage(R.string.intro_consent_title, R.string.intro_consent_text).findViewById(R.id.intro_check);
            consentCheckBox.setVisibility(View.VISIBLE);
            consentCheckBox.setText(R.string.intro_consent_check);
        }
        // The games page is always added last, so it is always the page where navigation can lock.
        // With the consent page there are three pages, so the last index is 2.
        gamesCheckBox = addPage(R.string.intro_games_title, R.string.intro_games_text).findViewById(R.id.intro_check);
        gamesCheckBox.setVisibility(View.VISIBLE);
        gamesCheckBox.setText(R.string.intro_games_check);
        gamesCheckBox.setOnClickListener(new SliderCheckListener(this, gamesCheckBox));
        skipButton.setOnClickListener(new SkipClickListener(this));

        // Every page view already exists, so instantiateItem just attaches the stored view and
        // returns it as its own key, which is why isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        nextButton.setOnClickListener(v -> {
            // Below the last index this moves forward one page; on the last page the same button
            // finishes the intro.
            if (pager.getCurrentItem() < pages.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                finishIntro();
            }
        });
        // onPageSelected does not fire for the first page, so its button state is set here
        // directly.
        showPage(0);
    }

    private View addPage(int title, int text) {
        // Inflated with the pager as parent for layout parameters but not attached; the adapter
        // attaches it when the page is shown.
        View page = getLayoutInflater().inflate(R.layout.intro_slide, pager, false);
        ((TextView) page.findViewById(R.id.intro_title)).setText(title);
        ((TextView) page.findViewById(R.id.intro_text)).setText(text);
        pages.add(page);
        return page;
    }

    private void showPage(int position) {
        // Only the last page shows Done instead of Next, and only it shows Skip.
        boolean last = position == pages.size() - 1;
        nextButton.setText(last ? R.string.intro_done : R.string.intro_next);
        skipButton.setVisibility(last ? View.VISIBLE : View.GONE);
        // While the games box is enabled and not ticked, the last page keeps both swiping and Done
        // disabled; on any other page, or once the box is ticked or disabled, navigation is
        // enabled.
        if (last && gamesCheckBox.isEnabled() && !gamesCheckBox.isChecked()) {
            lockNavigation(this);
        } else {
            unlockNavigation();
        }
    }

    public void unlockNavigation() {
        pager.setPagingEnabled(true);
        nextButton.setEnabled(true);
    }

    public static void lockNavigation(IntroSlider slider) {
        slider.pager.setPagingEnabled(false);
        slider.nextButton.setEnabled(false);
    }

    /**
     * Stores the Play Games choice (AtomSmasherUI signs in silently unless UserSignedOut) and,
     * when the box is ticked, opens the sign-in.
     */
    public static void signIn(IntroSlider slider) {
        boolean wanted = slider.gamesCheckBox.isChecked();
        // UserSignedOut is stored as the opposite of the tick.
        Helpers.putBoolean(PreferenceManager.getDefaultSharedPreferences(slider), "UserSignedOut", !wanted);
        if (wanted) {
            slider.startActivity(GoogleSignIn.getClient(slider, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent());
        }
    }

    public void finishIntro() {
        // Null when the consent page was not built, so no consent status is written in that case.
        if (consentCheckBox != null) {
            new ConsentManager(this).setConsentStatus(consentCheckBox.isChecked());
        }
        // Sign-in and its stored choice happen only while the games box is still enabled.
        if (gamesCheckBox.isEnabled()) {
            signIn(this);
        }
        // Written last, just before the activity closes.
        Helpers.putBoolean(PreferenceManager.getDefaultSharedPreferences(this), "FirstRun", false);
        finish();
    }
}
