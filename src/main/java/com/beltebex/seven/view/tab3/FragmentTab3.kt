/*
 * Shows the personal tab: a profile header, a night-mode switch and a set of rows that each open
 * another screen or action. Whether a blank token is stored is the only test of login state.
 * setUserInfo uses it in initView and on every onResume to fill the header with either placeholder
 * or stored profile data. onClick uses it to send every row tap to the login screen when the token
 * is blank. Changing night mode stores the choice, sets the app-wide default night mode and
 * restarts from the launcher in a cleared task.
 */
package com.beltebex.seven.view.tab3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import com.beltebex.seven.R
import com.beltebex.seven.ad.AdUtil
import com.beltebex.seven.base.UIBus
import com.beltebex.seven.base.kotlin.BaseFragment
import com.beltebex.seven.base.kotlin.setClicker
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.utils.CustomSharedPreferences
import com.beltebex.seven.utils.ShareUtils
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.seven.view.about.ActivityAbout
import com.beltebex.seven.view.feedback.FeedbackActivity
import com.beltebex.seven.view.help.HelpActivity
import com.beltebex.seven.view.launcher.ActivityLauncher
import com.beltebex.seven.view.login.ActivityLogin
import com.beltebex.seven.view.message.MessageActivity
import com.beltebex.seven.view.person_page.PersonPageActivity
import com.beltebex.seven.view.setting.SettingActivity
import com.beltebex.seven.view.source.SourceActivity
import com.beltebex.seven.view.user.UserInfoActivity
import com.facebook.drawee.view.SimpleDraweeView

/**
 * @description: 个人页面
 */
class FragmentTab3 : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): FragmentTab3 {
            return FragmentTab3()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_tab3
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored profile each time the fragment resumes, so values saved while it was
        // hidden show up when it returns.
        setUserInfo(context)
    }

    override fun initP() {

    }

    override fun requestServerData() {

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Toolbar>(R.id.custom_toolbar).setTitle(R.string.me_actionbar_title)

        // The help row's "new" badge stays visible until the help row is tapped, which stores
        // key_new_help as true.
        if (!CaiDaoSharedPreferences.get(view.context).getBoolean("key_new_help")) {
            requireView().findViewById<TextView>(R.id.help_new).visibility = View.VISIBLE
        }
        // The stored state is applied before the listener is attached on the next line, so this
        // assignment does not call updateConfig or restart the app.
        requireView().findViewById<Switch>(R.id.night_mode_switch).isChecked = CaiDaoSharedPreferences.get(view.context).getBoolean("key_night_mode")
        requireView().findViewById<Switch>(R.id.night_mode_switch).setOnCheckedChangeListener { buttonView, isChecked -> updateConfig(buttonView.context, isChecked) }
        // Registers this fragment for eleven rows, and each one has a branch in onClick; a row
        // added here needs a matching branch there.
        setClicker(this, requireView().findViewById(R.id.root_header), requireView().findViewById(R.id.root_remove_ads), requireView().findViewById(R.id.root_home_page), requireView().findViewById(R.id.root_message),
            requireView().findViewById(R.id.root_language), requireView().findViewById(R.id.root_set), requireView().findViewById(R.id.root_share), requireView().findViewById(R.id.root_feedback),
            requireView().findViewById(R.id.root_help), requireView().findViewById(R.id.root_about), requireView().findViewById(R.id.root_privacy))

        setUserInfo(view.context)
    }

    override fun onClick(v: View) {
        // A token that is empty or only whitespace sends every row, including help, share and
        // privacy, to the login screen, and none of the branches below runs.
        if (CaiDaoSharedPreferences.get(v.context).getString("key_token").isBlank()) {
            //如果未登陆点击任意模块跳转登陆页面
            startActivity(Intent(context, ActivityLogin::class.java))
            return
        }
        when (v.id) {
            R.id.root_feedback -> {
                //意见反馈
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            R.id.root_set -> {
                //设置
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.root_about -> {
                //关于
                startActivity(Intent(activity, ActivityAbout::class.java))
            }
            R.id.root_remove_ads -> {
                //去广告
                activity?.let { UIBus.toBuyVip(it) }
            }
            R.id.root_help -> {
                //使用帮助
                CaiDaoSharedPreferences.get(v.context).put("key_new_help", true)
                requireView().findViewById<TextView>(R.id.help_new).visibility = View.INVISIBLE
                startActivity(Intent(activity, HelpActivity::class.java))
            }
            R.id.root_home_page -> {
                val intent = Intent(activity, PersonPageActivity::class.java)
                // These extras come from CustomSharedPreferences, while the header itself is
                // filled from CaiDaoSharedPreferences.
                intent.putExtra("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                // The picture time is appended as a query parameter, for example "pic.jpg" with
                // time "170" gives "pic.jpg?t=170".
                intent.putExtra("head_image", "${CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic")}?t=${CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time")}")
                intent.putExtra("user_name", CustomSharedPreferences.getInstance().getStringValue("key_user_name"))
                intent.putExtra("is_vip", CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP))
                startActivity(intent)
            }
            R.id.root_message -> {
                //消息
                startActivity(Intent(activity, MessageActivity::class.java))
            }
            R.id.root_share -> {
                //分享
                ShareUtils.getInstance().shareMsg(v.context, CaiDaoSharedPreferences.get(v.context).getString("app_share_title"), CaiDaoSharedPreferences.get(v.context).getString("app_share_intro"), CaiDaoSharedPreferences.get(v.context).getString("app_share_url"))
            }
            R.id.root_header -> {
                //编辑资料
                startActivity(Intent(activity, UserInfoActivity::class.java))
            }
            R.id.root_language -> {
                //使用多语言
                val intent = Intent(activity, SourceActivity::class.java)
                intent.putExtra("showMenu", true)
                startActivity(intent)
            }
            R.id.root_privacy -> {
                // A new AdUtil is created on each tap to show the dialog.
                AdUtil().showConfirmDialog(v.context, true, true)
            }
        }
    }

    /**
     * 修改app主题
     */
    private fun updateConfig(context: Context, isChecked: Boolean) {
        // The choice is saved before the restart, so the relaunched screens and the switch in
        // initView read the new value.
        CaiDaoSharedPreferences.get(context).put("key_night_mode", isChecked)
        // Only forced night or forced day is ever set.
        if (isChecked) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        val intent = Intent(activity, ActivityLauncher::class.java)
        // The flags clear the existing task, so every activity is recreated under the new night
        // mode instead of staying on the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * 设置用户信息的展示
     */
    private fun setUserInfo(context: Context?) {
        // Returns early when there is no context. The rest relies on the fragment's view existing,
        // because requireView throws otherwise.
        if (context == null) return
        if (CaiDaoSharedPreferences.get(context).getString("key_token").isBlank()) {
            // Logged-out header: default portrait, "not logged in" text, login prompt shown, and
            // the edit icon and VIP badge hidden.
            requireView().findViewById<SimpleDraweeView>(R.id.header_image).setActualImageResource(R.drawable.ic_default_portrait)
            requireView().findViewById<TextView>(R.id.user_name).text = getString(R.string.me_not_login)
            requireView().findViewById<TextView>(R.id.click_login).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.edit_info_image).visibility = View.GONE
            requireView().findViewById<View>(R.id.ic_vip).visibility = View.GONE
        } else {
            // Adding the stored picture time as t gives a new URI whenever that time changes, even
            // if the picture path stays the same.
            requireView().findViewById<SimpleDraweeView>(R.id.header_image).setImageURI("${CaiDaoSharedPreferences.get(context).getString("key_user_head_pic")}?t=${CaiDaoSharedPreferences.get(context).getString("key_user_pic_time")}")
            requireView().findViewById<TextView>(R.id.user_name).text = CaiDaoSharedPreferences.get(context).getString("key_user_name")
            requireView().findViewById<TextView>(R.id.click_login).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.edit_info_image).visibility = View.VISIBLE

            // The VIP badge is shown only when the stored value is exactly 1, and any other value
            // hides it.
            if (1 == CaiDaoSharedPreferences.get(context).getInt(Constants.KEY_OF_IS_VIP)) {
                requireView().findViewById<View>(R.id.ic_vip).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.ic_vip).visibility = View.GONE
            }
        }
    }

}
