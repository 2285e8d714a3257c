/*
 * Shows an AppIntro2 walkthrough of three slides, the last being a GuideFrame. entryApp and
 * entryRegister both store true under "notFirrst" through SharedPreferencesUtil, then start
 * MainActivity or LoginActivity respectively and finish this screen, so Back does not return to
 * it.
 */
package cn.edu.brarador.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.edu.brarador.frame.GuideFrame;
import cn.edu.brarador.util.LogUtil;
import cn.edu.brarador.util.SharedPreferencesUtil;

import com.github.paolorotolo.appintro.AppIntro2;
import com.guide.slide.FirstSlide;
import com.guide.slide.TwoSlide;

public class GuideActivity extends AppIntro2 {
    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(new FirstSlide(),getApplicationContext());
        addSlide(new TwoSlide(),getApplicationContext());
        addSlide(new GuideFrame(),getApplicationContext());

    }

    public void entryApp(){
        SharedPreferencesUtil.putBoolean("notFirrst",true);
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void entryRegister(){
        SharedPreferencesUtil.putBoolean("notFirrst",true);
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The Done button only logs; leaving the guide goes through entryApp or entryRegister.
     */
    @Override
    public void onDonePressed() {
        LogUtil.logE("IntroActivity onDonePressed");
    }
}
