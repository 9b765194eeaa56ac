package com.rensatra.knatree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensatra.knatree.activity.SupportActivity;
import com.rensatra.knatree.activity.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void termsPageLoadsTheTermsUrl() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        WebView web = terms.findViewById(R.id.webTerms);
        assertEquals("http://testapi.example/common/uploads/terms-and-conditions.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void supportShowsTheEmailAndPhoneItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class)
                .putExtra("support_email", "help@parish.example")
                .putExtra("support_mob", "+91 98470 12345");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        assertEquals("help@parish.example", ((TextView) support.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("+91 98470 12345", ((TextView) support.findViewById(R.id.txtWhatsapp)).getText().toString());
    }
}
