/*
 * Lets the user choose a font delta for the reader, preview it on sample text and save it. init
 * opens the shared preferences, shows the saved delta (0 if none) in a label and sizes the sample.
 * The bigger and smaller handlers read the delta back from that label, step it by one within
 * -20..50 and resize the sample. Save parses the label again, stores it and finishes, so the label
 * is the only state kept between clicks.
 */
package ua.org.talmeria.engine_book;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import ua.org.talmeria.dom_vino_full.R;

public class settings extends Activity {


	/* настройка шрифта хранится здесь */
	public static final String APP_PREFERENCES 		   = "mysettings";
	/**
	 * Must match the file name and key that reader reads.
	 */
	public static final String APP_READER_FONT_SIZE    = "READER_FONT_SIZE";
	
	SharedPreferences mSettings;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
    	init();
    }
    
    void init() {
    	/* чекаем текущее настройки */
    	
 	   	mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
    	TextView example_text = (TextView) findViewById(R.id.textView_example); 
    	
    	// Stays 0 when nothing is saved, so the label starts at 0 and the sample keeps the base
    	// size.
    	int size = 0; // дельта
    	
    	/* Получаем значение шрифта */
        if (mSettings.contains(APP_READER_FONT_SIZE)) {
        	size = mSettings.getInt(APP_READER_FONT_SIZE, 0);
        	// Same formula as the reader: base sp plus delta, so the sample matches the reader's
        	// page text.
        	example_text.setTextSize(getResources().getDimension(R.dimen.text_size_reader) / getResources().getDisplayMetrics().scaledDensity+size);
        }
        else
        	example_text.setTextSize(getResources().getDimension(R.dimen.text_size_reader) / getResources().getDisplayMetrics().scaledDensity);
    	
    	/* номер дельты цифрой на экране */
        TextView textSize = (TextView) findViewById(R.id.TV_textSize); 
        textSize.setText(String.valueOf(size));
         
        RelativeLayout RLAD = (RelativeLayout) findViewById(R.id.RL_AD_settings);
		
		AdView adView = new AdView(settings.this, AdSize.BANNER, getString(R.string.pid));
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RLAD.addView(adView, localLayoutParams);
	    adView.loadAd(new AdRequest());
    }
    
    public void onFontBigger(View v) {
    	
    	TextView example_text = (TextView) findViewById(R.id.textView_example);
    	TextView textSize = (TextView) findViewById(R.id.TV_textSize);
    	
    	// The label is the source of truth, so it must always hold an integer set by init or by
    	// these handlers.
    	int size = Integer.valueOf(textSize.getText().toString());
    	
    	// Increments stop at 50; from 50 the size stays 50.
    	if(size < 50)
    		size += 1;
    	
    	/* Через строку продублировано */
    	textSize.setText(String.valueOf(size));
    	example_text.setTextSize(getResources().getDimension(R.dimen.text_size_reader) / getResources().getDisplayMetrics().scaledDensity+size);
    }
    
    public void onFontSmaller(View v) {
    	
    	TextView example_text = (TextView) findViewById(R.id.textView_example);
    	TextView textSize = (TextView) findViewById(R.id.TV_textSize);
    	
    	int size = Integer.valueOf(textSize.getText().toString());
    	
    	// Decrements stop at -20; from -20 the size stays -20.
    	if(size > -20)
    		size -= 1;
    	
    	/* Через строку продублировано */
    	textSize.setText(String.valueOf(size));
    	example_text.setTextSize(getResources().getDimension(R.dimen.text_size_reader) / getResources().getDisplayMetrics().scaledDensity+size);
    }
    
    /* После нажатия сохранения запоминаем значение дельты */
    
    public void onSaveFontSize(View v) {
    	
    	
    	TextView textSize = (TextView) findViewById(R.id.TV_textSize);
    	
    	int size = Integer.valueOf(textSize.getText().toString());
    	
    	SharedPreferences.Editor editor = mSettings.edit();
		// commit writes synchronously before finish, so the saved delta is already stored when the
		// reader is rebuilt.
		editor.putInt(APP_READER_FONT_SIZE, size);
        editor.commit();
    	
        finish();
    }

}
