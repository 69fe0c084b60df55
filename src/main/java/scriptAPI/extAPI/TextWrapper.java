/*
 * Breaks text into lines that fit a pixel width, measured with the font given to setFont(), and
 * splits strings on a separator. wrapText() scans one character at a time, cuts each finished line
 * off the front of the text and handles control characters inline. The font starts as null, so
 * setFont() must come first.
 */
package scriptAPI.extAPI;

import java.util.ArrayList;
import java.util.Vector;

import engineBase.graphics.GameFont;

public class TextWrapper
{

	private static GameFont font = null;

	public static void setFont( final GameFont f )
	{
		font = f;
	}

	/**
	 * nCurTextWidth is the width already used on the first line; later lines start at 0. Null text
	 * returns null; otherwise the result has at least one element, so "" gives [""].
	 */
	public final static String[] wrapText(
			String text,
			int maxWidth,
			int nCurTextWidth )
	{
		if ( text == null )
		{
			return null;
		}

		// control characters
		final char BACKSPACE = '\b'; // 退格符
		final char TEXTBREAK = '\n'; // Line Break in Text 换行符
		final char TEXTTAB = '\t'; // Tab
		final char PAGEBREAK = '\f'; // Page Break
		final char CARRIAGE_RETURN = '\r'; // 回车符

		int nCurCharPos = 0;

		Vector vectSentences = new Vector( );
		// With maxWidth at least the width of '哈', any character no wider than it fits on an empty
		// line, so the scan moves past it.
		if ( maxWidth < font.charWidth( '哈' ) ){
			maxWidth = font.charWidth( '哈' );
		}

		
		while ( text.length( ) > nCurCharPos )
		{
			char curTmpChar = text.charAt( nCurCharPos );

			switch ( curTmpChar )
			{
				// 换行符
				case TEXTBREAK :
				{
					vectSentences.addElement( text.substring( 0,
							nCurCharPos ) );
					nCurCharPos++;
					text = text.substring( nCurCharPos );
					nCurCharPos = 0;
					nCurTextWidth = 0;
					break;
				}
				case PAGEBREAK:{
					StringBuffer sbTmpText = new StringBuffer( text );
					sbTmpText.deleteCharAt( nCurCharPos );
					text = sbTmpText.toString( );
					// The marker is added while the text before the form feed is still pending. So
					// "ab\fcd" gives the marker and then "abcd", if that fits.
					vectSentences.addElement( "下一页" );
					break;
				}
				case TEXTTAB :
				{
					StringBuffer sbTmpText = new StringBuffer( text );
					sbTmpText.deleteCharAt( nCurCharPos );
					// The position is not advanced, so the two U+3000 spaces are measured next
					// like ordinary characters.
					sbTmpText.insert( nCurCharPos, "\u3000\u3000" );
					text = sbTmpText.toString( );
					break;
				}

				// 退格符
				case BACKSPACE :
				{
					StringBuffer sbTmpText = new StringBuffer( text );
					sbTmpText.deleteCharAt( nCurCharPos );
					text = sbTmpText.toString( );
					break;
				}

				// 回车符
				case CARRIAGE_RETURN :
				{
					StringBuffer sbTmpText = new StringBuffer( text );
					sbTmpText.deleteCharAt( nCurCharPos );
					text = sbTmpText.toString( );
					break;
				}

				default :
				{
					// 超过一行最大宽度 换行
					if ( nCurTextWidth + font.charWidth( curTmpChar ) > maxWidth )
					{
						vectSentences.addElement( text.substring( 0,
								nCurCharPos ) );
						text = text.substring( nCurCharPos );

						nCurCharPos = 0;
						nCurTextWidth = 0;
					}
					else
					{
						nCurTextWidth = nCurTextWidth
								+ font.charWidth( curTmpChar );
						nCurCharPos++;
					}

					break;
				}
			}
		}

		vectSentences.addElement( text );

		// fill into one string tokens
		String[] aryTextParagraph = new String[ vectSentences.size( ) ];
		vectSentences.copyInto( aryTextParagraph );
		return aryTextParagraph;
	}

	public final static String[] splitText( String source, String searchedKey )
	{
		return splitTextWithEmpty( source, searchedKey, true );
	}

	/**
	 * 根据字符串分割
	 * @param source
	 * @param searchedKey
	 * @param bSkipEmpty 为 true 时跳过空串
	 */
	public final static String[] splitTextWithEmpty( String source,
			String searchedKey, boolean bSkipEmpty )
	{
		ArrayList arrayTmp = new ArrayList( );
		boolean bNext = false;
		for ( int start = 0; !bNext; )
		{
			// Example with ",": "a,,b" gives ["a","b"] when skipping empty pieces and ["a","","b"]
			// otherwise. A trailing separator adds a final "" only when not skipping.
			int nEnd = source.indexOf(searchedKey, start);
			if ( nEnd == -1 )
			{
				bNext = true;
				nEnd = source.length( );
			}
			String strTmp = source.substring(start, nEnd);

			if ( strTmp.length( ) == 0 && bSkipEmpty )
			{

			}
			else
			{
				arrayTmp.add( strTmp );
			}
			start = nEnd + searchedKey.length( );
		}

		return (String[])arrayTmp.toArray( new String[0] );

	}
}
