/*
 * Shows the three bonus program levels and highlights the card for the level passed in by the
 * caller. The caller starts the screen through start with a level number. onCreate then binds the
 * views, reads that number and restyles the matching card. The views must be bound before the
 * extra is read, because the highlighting works on the bound fields.
 */
package com.melritix.mytts.features.bonusinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melritix.mytts.R;

//Экран с описанием уровней бонусной программы
public class BonusInfoActivity extends AppCompatActivity {


    private ImageView mBtnBack;

    /**
     * Badges that mark a level as the user's current level; changeCardToSelected makes one of them
     * visible.
     */
    private TextView mCurrentLevelOne, mCurrentLevelTwo, mCurrentLevelThree;

    private ConstraintLayout mConstraintLevelOne, mConstraintLevelTwo, mConstraintLevelThree;


    /**
     * Title and first description line of each card, recoloured when their card is highlighted.
     */
    private TextView mLvlOneTitle,mLvlTwoTitle,mLvlThreeTitle,
            mLvlOneTextOne,mLvlTwoTextOne,mLvlThreeTextOne;

    /**
     * Intent key that start and readExtras share to pass the level number.
     */
    private static String EXTRA_BONUSES = "extra_bonuses";


    /**
     * Puts the level into the intent as an int, so readExtras must read it with getInt under the
     * same key.
     */
    public static void start(Context context, int bonusesLevel){
        Intent intent = new Intent(context, BonusInfoActivity.class);
        intent.putExtra(EXTRA_BONUSES, bonusesLevel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bonuses_levels_info);
        // Has to run before readExtras, which passes the bound fields to changeCardToSelected and
        // would get nulls otherwise.
        setupViews();
        readExtras();
        setupToolbar();

    }

    /**
     * Only the values 1, 2 and 3 highlight a card, for example 2 restyles the second container. A
     * missing extra, a null bundle or any other number leaves every card in its layout default.
     */
    private void readExtras(){
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey(EXTRA_BONUSES)){
            Log.d("BONUSES LEVEL",String.valueOf(extras.getInt(EXTRA_BONUSES)));
            switch (extras.getInt(EXTRA_BONUSES)){
                case 1:
                    changeCardToSelected(mConstraintLevelOne,mCurrentLevelOne,mLvlOneTitle,mLvlOneTextOne);
                    break;
                case 2:
                    changeCardToSelected(mConstraintLevelTwo,mCurrentLevelTwo,mLvlTwoTitle,mLvlTwoTextOne);
                    break;
                case 3:
                    changeCardToSelected(mConstraintLevelThree,mCurrentLevelThree,mLvlThreeTitle,mLvlThreeTextOne);
                    break;
            }
        }
    }

    /**
     * Swaps the card background to the active drawable, gives the title and text the main text
     * colour, puts a white dot to the left of the text and shows the current-level badge.
     */
    private void changeCardToSelected(ConstraintLayout cardItem, TextView currentUserLevel, TextView textView, TextView levelInfoText) {
        cardItem.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_bonus_levels_info_active));
        Drawable dotWhite = ContextCompat.getDrawable(BonusInfoActivity.this,R.drawable.ic_dot_white);
        int textMainColor = getResources().getColor(R.color.textMain);
        textView.setTextColor(textMainColor);
        levelInfoText.setCompoundDrawablesWithIntrinsicBounds(dotWhite, null, null, null);
        levelInfoText.setTextColor(textMainColor);
        currentUserLevel.setVisibility(View.VISIBLE);
    }

    /**
     * Up goes through onBackPressed, and every item is reported as handled, so other menu items
     * never reach the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        mConstraintLevelOne = findViewById(R.id.containerLvlOne);
        mConstraintLevelTwo = findViewById(R.id.containerLvlTwo);
        mConstraintLevelThree = findViewById(R.id.containerLvlThree);
        mCurrentLevelOne = findViewById(R.id.userLevelOne);
        mCurrentLevelTwo = findViewById(R.id.userLevelTwo);
        mCurrentLevelThree = findViewById(R.id.userLevelThree);
        // Must run before setupToolbar, which only enables the Up arrow when getSupportActionBar
        // is non-null.
        setSupportActionBar(toolbar);


        mBtnBack = findViewById(R.id.btnBack);
        // The on-screen back button closes the screen directly, without going through
        // onBackPressed.
        mBtnBack.setOnClickListener(v -> finish());

        mLvlOneTitle = findViewById(R.id.tvLvlOneTitle);
        mLvlTwoTitle = findViewById(R.id.tvLvlTwoTitle);
        mLvlThreeTitle = findViewById(R.id.tvLvlThreeTitle);

        mLvlOneTextOne = findViewById(R.id.tvLvlOneTextOne);
        mLvlTwoTextOne = findViewById(R.id.tvLvlTwoTextOne);
        mLvlThreeTextOne = findViewById(R.id.tvLvlThreeTextOne);


    }
}
