/*
 * Signs a user in and creates a bonus card for PHONE through the app's own retrofit UserService.
 * It then opens BonusUserInfoHostActivity and checks the points, the card number and a single
 * history row. Finally it opens the level description from tvLevelInfo. The card is created before
 * the activity starts, so the screen finds it when it loads.
 */
package com.melritix.mytts.features.bonususerinfo;

import static com.melritix.mytts.TestSupport.PHONE;
import static com.melritix.mytts.TestSupport.openNext;
import static com.melritix.mytts.TestSupport.server;
import static com.melritix.mytts.TestSupport.signIn;
import static com.melritix.mytts.TestSupport.text;
import static com.melritix.mytts.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.api.ApiFactory;
import com.melritix.mytts.features.bonusinfo.BonusInfoActivity;
import com.melritix.mytts.models.api.request.CreateBonusCardRequest;
import com.melritix.mytts.repository.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The bonus card of a signed-in user with a card at the stand-in, and its level description. */
@RunWith(RobolectricTestRunner.class)
public class BonusUserInfoHostActivityTest {

    @Test
    public void cardShowsTheUsersPointsAndOpensItsLevel() {
        Store.User user = signIn(server());
        // toBlocking().first() waits for the call to emit, so the card is stored before the screen
        // opens.
        ApiFactory.getRetrofitInstance().create(UserService.class)
                .createBonusCard(new CreateBonusCardRequest(PHONE)).toBlocking().first();

        BonusUserInfoHostActivity activity = Robolectric.buildActivity(BonusUserInfoHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BonusUserInfoHostActivity.class)).setup().get();
        TextView points = activity.findViewById(R.id.tvValueBonuses);
        // Points arrive after setup, so the test waits for any text before reading it.
        waitFor(() -> points.length() > 0);

        assertEquals("500 бонусов", points.getText().toString());
        // The card number shown must match the one the server stored for the user.
        assertEquals(user.mCardNum, text(activity, R.id.tvCardNumber));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvHistoryOperations)).getAdapter().getItemCount());

        activity.findViewById(R.id.tvLevelInfo).performClick();
        BonusInfoActivity info = openNext(activity);
        // For this card, level one is visible and level two hidden.
        assertEquals(View.VISIBLE, info.findViewById(R.id.userLevelOne).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.userLevelTwo).getVisibility());
    }
}
