/*
 * Edits one line of text as a nickname, a personal introduction or a new circle name, depending on
 * an integer type from the launching intent, which also supplies any starting text. initViews uses
 * that type to pick the hint, title and length limit, so getIntentData has to run before it. The
 * done button either asks the presenter to create a circle, or returns the trimmed text as the
 * activity result and finishes.
 */
package com.ds.taitiao.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.ds.taitiao.R
import com.ds.taitiao.activity.base.BaseActivity
import com.ds.taitiao.common.Constants
import com.ds.taitiao.modeview.mine.IEditNameActivity
import com.ds.taitiao.presenter.mine.EditNamePresenter
import com.ds.taitiao.util.ToastUtil
import kotlinx.android.synthetic.main.activity_edit_name.*

/**
 * 修改昵称,修改个人简介,创建圈子
 */
class EditNameActivity : BaseActivity<EditNamePresenter>(), IEditNameActivity {
    // Mode values read from Constants.INTENT_EXTRA_TYPE. Any value other than EDIT_NAME or
    // EDIT_INTRODUCTION takes the circle branch, both in initViews and in the blank-input toast.
    companion object {
        const val EDIT_NAME = 1
        const val EDIT_INTRODUCTION = 2
        const val EDIT_CIRCLE = 3
    }

    var mName: String? = null
    var editType = 1//编辑修改类型
    override fun initLayout(): Int {
        return R.layout.activity_edit_name
    }

    override fun getIntentData() {
        super.getIntentData()
        intent?.apply {
            mName = getStringExtra(Constants.INTENT_EXTRA)
            editType = getIntExtra(Constants.INTENT_EXTRA_TYPE, EDIT_NAME)
        }
    }

    override fun addListeners() {
        super.addListeners()
        /**
         *  清除文字按钮点击事件
         */
        iv_clear_text.setOnClickListener {
            edt_name.setText("")
        }

        edt_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the clear button only while the field holds at least one character, so it
                // hides again once the clear button empties the field.
                iv_clear_text.visibility = if (s!!.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        /**
         *  完成按钮点击事件
         */
        menu_item_done.setOnClickListener {
            val content = edt_name.text.toString()
            // Whitespace-only input counts as blank, so nothing is returned or created and only a
            // mode-specific toast appears.
            if (content.isBlank()) {
                val errorToast = when (editType) {
                    EDIT_NAME -> "请输入昵称"
                    EDIT_INTRODUCTION -> "请输入简介内容"
                    else -> "请输入圈子名称"
                }
                ToastUtil.show(errorToast)
                return@setOnClickListener
            }
            when (editType) {
                EDIT_CIRCLE -> {
                    mPresenter?.makeNewCircle(edt_name.text.toString())
                }
                else -> {
                    // The text is trimmed before the comparison in setName. If the caller passed
                    // Tom and the user types Tom with surrounding spaces, no change is seen and
                    // RESULT_CANCELED is set.
                    setName(edt_name.text.toString().trim())
                    this@EditNameActivity.finish()
                }
            }
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter = EditNamePresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setToolbarWithoutTitle(toolbar)

        // The length filters cap input at 20 characters for nicknames, 50 for introductions and 5
        // for circle names, replacing any filters the field had before.
        when (editType) {
            EDIT_NAME -> {
                edt_name.hint = "请输入昵称"
                edt_name.filters = arrayOf(InputFilter.LengthFilter(20))
                toolbar_title.text = "设置昵称"
            }
            EDIT_INTRODUCTION -> {
                edt_name.hint = "请输入个人简介"
                edt_name.filters = arrayOf(InputFilter.LengthFilter(50))
                toolbar_title.text = "个人简介"
            }
            else -> {
                edt_name.hint = "请输入圈子名称"
                edt_name.filters = arrayOf(InputFilter.LengthFilter(5))
                toolbar_title.text = "创建圈子"
            }
        }
        // Prefills the starting text, puts the cursor at its end and shows the clear button
        // directly.
        mName?.apply {
            edt_name.setText(this)
            edt_name.setSelection(this.length)
            iv_clear_text.visibility = View.VISIBLE
        }
    }

    // Sets RESULT_CANCELED for empty or unchanged text, otherwise RESULT_OK with the new text
    // under Constants.INTENT_EXTRA. It does not finish the activity itself.
    override fun setName(name: String?) {
        if (TextUtils.isEmpty(name)) {
            setResult(Activity.RESULT_CANCELED)
        } else if (name == mName) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val intent = Intent()
            intent.putExtra(Constants.INTENT_EXTRA, name)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    // Returns a non-null name as a RESULT_OK extra and always finishes. With a null name, any
    // earlier result is left as it was.
    override fun finishSelf(name: String?) {
        name?.apply {
            val intent = Intent()
            intent.putExtra(Constants.INTENT_EXTRA, name)
            setResult(Activity.RESULT_OK, intent)
        }
        this@EditNameActivity.finish()
    }
}
