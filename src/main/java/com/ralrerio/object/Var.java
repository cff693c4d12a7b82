/*
 * Holds app-wide static state and helpers: shared typefaces, the image loader and its list display
 * options, a Store reference, service endpoint strings, the isViewQuangCao flag and QuangCao list.
 * It also offers a side-menu builder, a phone-number normalizer and a date-picker fragment. Fields
 * not initialized here start null, so font, font1 and imageLoader must be assigned before code
 * such as facebook_dialog dereferences them.
 */
package com.ralrerio.object;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.ralrerio.msport.R;
import com.ralrerio.utils.eMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Calendar;

public class Var
{
  public static Typeface font;
  public static Typeface font1;
  public static Store store = null;
  public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
  public static String url = "http://service.sportapp.example/InternalServices/SportInfoServices.asmx/Post";
  public static String urlupdate = "";
  public static String versionName = "1.0";
  /**
   * Images are scaled to exactly fit the target view, cached both in memory and on disc, and
   * decoded as RGB_565, which takes two bytes per pixel instead of four.
   */
  public static DisplayImageOptions optionslist = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();
  public static boolean isViewQuangCao = true;
  public static ArrayList<QuangCao> listQuangCao;
  public static ImageLoader imageLoader;
  
  /**
   * Builds a new list on every call, so it reflects the TaiKhoan flags at that moment. Entries are
   * ItemMenu rows with an eMenu key, a label and an icon, grouped under ItemMenu1 entries that
   * carry only a label.
   */
  public static ArrayList<Interface> getContentListMenu()
  {
    ArrayList<Interface> menuItems = new ArrayList<Interface>();
    // When TaiKhoan.isdangnhap is set, the first entry greets TaiKhoan.sdt; otherwise it shows a
    // fixed label.
    if (TaiKhoan.isdangnhap) {
      menuItems.add(new ItemMenu(eMenu.TAIKHOAN, "Xin chào, " + TaiKhoan.sdt, R.drawable.icontaikhoan));
    } else {
      menuItems.add(new ItemMenu(eMenu.TAIKHOAN, "Tài khoản", R.drawable.icontaikhoan));
    }
    menuItems.add(new ItemMenu1("Dịch vụ"));
    menuItems.add(new ItemMenu(eMenu.HOME, "HOME", R.drawable.iconhome));
    menuItems.add(new ItemMenu(eMenu.TINTHETHAO, "Tin thể thao", R.drawable.icontintuc));
    menuItems.add(new ItemMenu(eMenu.LIVESCORE, "Livescore", R.drawable.iconlivescore));
    menuItems.add(new ItemMenu(eMenu.VIDEOCLIP, "Video Clip", R.drawable.iconvideo));
    menuItems.add(new ItemMenu(eMenu.HINHANH, "Hình ảnh", R.drawable.iconhinhanh));
    menuItems.add(new ItemMenu(eMenu.FUNGOAL, "Fun Goal", R.drawable.iconfungoal));
    menuItems.add(new ItemMenu(eMenu.TUVANBONGDA, "Tư vấn bóng đá", R.drawable.icontuvan));
    menuItems.add(new ItemMenu(eMenu.FANCLUB, "Fan Club", R.drawable.iconfanclub));
    menuItems.add(new ItemMenu(eMenu.DAUTRUONGTHETHAO, "Đấu trường thể thao", R.drawable.icondautruong));
    menuItems.add(new ItemMenu1("Khác"));
    // The DICHVU entry is added only while TaiKhoan.isdichvu is false.
    if (!TaiKhoan.isdichvu) {
      menuItems.add(new ItemMenu(eMenu.DICHVU, "Dịch vụ", R.drawable.icondichvu));
    }
    menuItems.add(new ItemMenu(eMenu.GIOITHIEU, "Giới thiệu", R.drawable.icon_info));
    menuItems.add(new ItemMenu(eMenu.CHIASE, "Chia sẻ", R.drawable.iconchise));
    return menuItems;
  }
  
  // Turns a number with the 84 or +84 country prefix into the local form starting with 0
  public static String PhoneNumber(String phone)
  {
    // phone must not be null, and input matching neither prefix is returned unchanged. For
    // example, "84912345678" and "+84912345678" both become "0912345678", while "84" alone is
    // returned as is because its length must exceed the prefix.
    String result = phone;
    if ((phone.length() > 2) && (String.valueOf(phone.charAt(0)).equalsIgnoreCase("8")) && (String.valueOf(phone.charAt(1)).equalsIgnoreCase("4"))) {
      result = "0" + phone.substring(2, phone.length());
    } else if ((phone.length() > 3) && (String.valueOf(phone.charAt(0)).equalsIgnoreCase("+")) && (String.valueOf(phone.charAt(1)).equalsIgnoreCase("8")) && (String.valueOf(phone.charAt(2)).equalsIgnoreCase("4"))) {
      result = "0" + phone.substring(3, phone.length());
    }
    return result;
  }
  
  /**
   * Dialog fragment that opens a DatePickerDialog preset to the current date, with itself
   * registered as the date-set listener.
   */
  public static class DatePickerFragment
      extends DialogFragment
      implements DatePickerDialog.OnDateSetListener
  {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      // Calendar.getInstance uses the default time zone and locale, so the preset date is the
      // local date.
      Calendar calendar = Calendar.getInstance();
      // MONTH is zero-based, and DatePickerDialog expects it that way.
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      return new DatePickerDialog(getActivity(), this, year, month, day);
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {}
  }
}
