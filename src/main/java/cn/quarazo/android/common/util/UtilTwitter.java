/*
 * Parses a tweet whose text holds fixed-width digit fields into a MypokeEx, then copies the
 * tweet's id and retweet data from the twitter4j Status.
 */
package cn.quarazo.android.common.util;

import cn.quarazo.android.pokeraboXY.bean.MypokeEx;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import twitter4j.Status;

public class UtilTwitter {

  private UtilTwitter() {
  }

  /**
   * TwitterのstatusからMypokemonDataの情報を抜き出す
   */
  public static MypokeEx convPokeInfo(Status status) {
    // Layout: chars 0-2 go to setEntryNo and char 3 to setEntrySubno, then four 3-char codes start
    // at 4, 7, 10 and 13. Text shorter than 16 chars makes substring throw
    // StringIndexOutOfBoundsException. Example: 1230045046047048 gives 123, 0, then the codes 045
    // to 048.
    String strText = status.getText();
    String strItem;
    MypokeEx mypoke = new MypokeEx();
    int pos = 0;
    int len = 3;
    //図鑑No
    strItem = strText.substring(pos, pos+len); pos+=len;
    // A non-numeric field is skipped, leaving the bean's default for that setter.
    if(CmnUtil.isNumeric(strItem)){
      mypoke.setEntryNo(Integer.parseInt(strItem));
    }
    //図鑑no補足
    len = 1;
    strItem = strText.substring(pos, pos+len); pos+=len;
    if(CmnUtil.isNumeric(strItem)){
      mypoke.setEntrySubno(Integer.parseInt(strItem));
    }
    //技1
    len = 3;
    strItem = strText.substring(pos, pos+len); pos+=len;
    if(CmnUtil.isNumeric(strItem)){
      // The codes stay strings, which keeps leading zeros such as in 045.
      mypoke.setWazaNo1(strItem);
    }
    //技2
    strItem = strText.substring(pos, pos+len); pos+=len;
    if(CmnUtil.isNumeric(strItem)){
      mypoke.setWazaNo2(strItem);
    }
    //技3
    strItem = strText.substring(pos, pos+len); pos+=len;
    if(CmnUtil.isNumeric(strItem)){
      mypoke.setWazaNo3(strItem);
    }
    //技4
    strItem = strText.substring(pos, pos+len);
    // pos is not advanced after the last field, and any text past index 15 is ignored.
    if(CmnUtil.isNumeric(strItem)){
      mypoke.setWazaNo4(strItem);
    }
    //tweeter Id
    mypoke.setTweetStatusId(status.getId());
    //retweetflag
    mypoke.setRetweeted(status.isRetweeted());
    mypoke.setRetweetCount(status.getRetweetCount());
    return mypoke;
  }
}
