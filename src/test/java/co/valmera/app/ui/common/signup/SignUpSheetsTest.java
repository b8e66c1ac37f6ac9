/*
 * Exercises two sign-up sheets hosted in a bare AppCompatActivity under Robolectric. The picker
 * test builds header and country entries from JSON and checks the entry shown when the given
 * country is unknown or blank. It then filters the list through the SearchView and records picks
 * through a callback. The sign-up test shows its sheet as a fragment and checks that Done moves on
 * to OtpActivity only for a ten-digit number.
 */
package co.valmera.app.ui.common.signup;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.lynde.uknip.R;
import co.valmera.app.StubServerRule;
import co.valmera.app.data.model.common.deeplink.DeeplinkModel;
import co.valmera.app.data.model.signups.CountryResponse;
import co.valmera.app.ui.common.otp.OtpActivity;
import co.valmera.app.ui.common.signup.bottomsheet.CountryPickerBottomSheet;
import co.valmera.app.ui.common.signup.bottomsheet.SignUpBottomSheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up sheet's number check and the country picker's fallback, search and pick. */
@RunWith(RobolectricTestRunner.class)
public class SignUpSheetsTest {

    /**
     * Gson reads these single-quoted objects because fromJson parses leniently; keys must match
     * the model's serialized names as spelled, courtryCode included.
     */
    private static CountryResponse country(String json) {
        return new Gson().fromJson(json, CountryResponse.class);
    }

    @Test
    public void countryPickerFallsBackToIndiaSearchesByCodeOrNameAndPicks() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Five entries: two header rows and three countries, so the unfiltered list counts 5.
        ArrayList<CountryResponse> countries = new ArrayList<>(Arrays.asList(
                country("{'countryname':'I','header':true}"),
                country("{'countryname':'India','countryISO':'+91','countryFlag':'IN','courtryCode':'IN'}"),
                country("{'countryname':'Indonesia','countryISO':'+62','countryFlag':'ID','courtryCode':'ID'}"),
                country("{'countryname':'U','header':true}"),
                country("{'countryname':'United Kingdom','countryISO':'+44','countryFlag':'GB','courtryCode':'GB'}")));
        List<CountryResponse> picked = new ArrayList<>();
        // Nowhere has no dial code and matches no listed country, yet the sheet shows India's name
        // and code; picks reach the test through picked::add.
        CountryPickerBottomSheet sheet = new CountryPickerBottomSheet(host, country("{'countryname':'Nowhere'}"), countries, picked::add);
        sheet.setupViews();
        sheet.show();
        TextView current = sheet.findViewById(R.id.tv_country_name);
        assertEquals("\uD83C\uDDEE\uD83C\uDDF3   India (+91)", current.getText().toString());

        RecyclerView list = sheet.findViewById(R.id.rv_country);
        SearchView search = sheet.findViewById(R.id.search_view);
        // A digit query matches on dial code, so only United Kingdom remains and the headers drop
        // out; ind then keeps India and Indonesia, and an empty query restores all five entries.
        search.setQuery("44", false);
        StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        search.setQuery("ind", false);
        StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        search.setQuery("", false);
        StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 5);

        search.setQuery("Kingdom", false);
        StubServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The filtered row needs a layout pass, which the short idle lets run, before position 0
        // has a view holder to click.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("+44", picked.get(0).getCountryISO());
        assertFalse(sheet.isShowing());

        // A blank CountryResponse also falls back to India; clicking the current-country line
        // picks it, which lands at index 1 after the earlier pick.
        CountryPickerBottomSheet again = new CountryPickerBottomSheet(host, new CountryResponse(), countries, picked::add);
        again.setupViews();
        again.show();
        again.findViewById(R.id.tv_country_name).performClick();
        assertEquals("IN", picked.get(1).getCourtryCode());
    }

    @Test
    public void signUpDoneAcceptsOnlyTenDigitsThenOpensOtp() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeeplinkModel deeplink = new DeeplinkModel();
        deeplink.setParamTwo("Sign up to continue");
        SignUpBottomSheet sheet = SignUpBottomSheet.Companion.newInstance(deeplink);
        sheet.show(host.getSupportFragmentManager(), "signup");
        // Idling commits the fragment transaction, so requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        View root = sheet.requireView();
        assertEquals("Sign up to continue", ((TextView) root.findViewById(R.id.tv_subtitle1)).getText().toString());
        // The first subtitle comes from the deeplink's paramTwo, while the second is text the test
        // never sets.
        assertEquals("Learn with 100% data privacy", ((TextView) root.findViewById(R.id.tv_subtitle2)).getText().toString());

        ((TextView) root.findViewById(R.id.et_mobile_number)).setText("98765x4321");
        root.findViewById(R.id.bt_done).performClick();
        assertEquals("Check entered number!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        ((TextView) root.findViewById(R.id.et_mobile_number)).setText("9876543210");
        root.findViewById(R.id.bt_done).performClick();
        // A ten-digit number opens OtpActivity, which carries the number as its extra.
        Intent otp = shadowOf(host).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876543210", otp.getStringExtra("param_mobile_number_or_email"));
    }
}
