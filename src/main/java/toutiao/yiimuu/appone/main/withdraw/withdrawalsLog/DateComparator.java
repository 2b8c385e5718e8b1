package toutiao.yiimuu.appone.main.withdraw.withdrawalsLog;

import java.util.Comparator;

// Orders records newest first by date_time; a null record counts as time 0.
final class DateComparator implements Comparator<WithdrawalsLogBean.JaBean> {
   public static final DateComparator INSTANCE = new DateComparator();

   @Override
   public int compare(WithdrawalsLogBean.JaBean s1, WithdrawalsLogBean.JaBean s2) {
      long a1 = 0L;
      long a2 = 0L;
      if(s1 != null) {
         a1 = s1.getDate_time();
      }

      if(s2 != null) {
         a2 = s2.getDate_time();
      }

      // The order is reversed: a larger date_time returns -1 and sorts first. 0 is returned only
      // for equal times.
      return a1 > a2?-1:(a1 == a2?0:1);
   }
}
