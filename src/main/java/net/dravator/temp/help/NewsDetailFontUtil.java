/*
 * Steps a saved font size level between 1 and 3, one step per font call, and reverses direction at
 * either end. Each change is saved to shared preferences and pushed to the listener, and
 * fontChange reports the new direction. A listener must be set before font is called.
 */
package net.dravator.temp.help;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesDao;

/**
  * 字体调整
  */
public class NewsDetailFontUtil {
	
	private final int BIGSIZE = 0x03;
	private final int NORMALSIZE = 0x02;
	private final int SMALLSIZE = 0x01;
	/**
	 * Zero means nothing has been saved yet; the constructor turns it into NORMALSIZE.
	 */
	private int fontSize = 0x00;
	private boolean add = true ;
	private IFontSizeListener fontSizeListener;
	private Context context;
	
	public NewsDetailFontUtil(Context context){
		this.context = context;
		fontSize = SharedPreferencesDao.getFontSize(context);
		if(fontSize==0x00){
			fontSize = NORMALSIZE;
		}
		// a saved BIGSIZE can only shrink next
		add = fontSize < BIGSIZE;
	}
	
	/**
	 * Example, starting at 2 and growing: the first call reaches 3, flips add to false and sends
	 * fontChange(false). The next call goes back to 2, and the one after reaches 1 and flips add
	 * to true. While growing, setFontSize and the save run even when no step is taken; while
	 * shrinking, they run only on a change.
	 */
	public void font(){
		if(add){
			if(fontSize < BIGSIZE){
				fontSize +=1;
				if(fontSize == BIGSIZE){
					add=!add;
					fontSizeListener.fontChange(add);
				}
			}
			fontSizeListener.setFontSize(fontSize);
			SharedPreferencesDao.saveFontSize(context, fontSize);
		}else{
			if(fontSize > SMALLSIZE){
				fontSize -=1;
				if(fontSize == SMALLSIZE){
					add=!add;
					fontSizeListener.fontChange(add);
				}
				fontSizeListener.setFontSize(fontSize);
				SharedPreferencesDao.saveFontSize(context, fontSize);
			}
		}
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSizeListener(IFontSizeListener fontSizeListener) {
		this.fontSizeListener = fontSizeListener;
		fontSizeListener.fontChange(add);
	}



	public interface IFontSizeListener{
		public void setFontSize(int fontSize);
		public void fontChange(boolean flag);
	}
}
