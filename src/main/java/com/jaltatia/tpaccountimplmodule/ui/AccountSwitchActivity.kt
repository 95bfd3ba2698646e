/*
 * Lets the user switch to one of the saved accounts held by AccountLoginViewModel. initData reads
 * the id passed to launch and filters the view model's list with it. initViews then builds the
 * adapter over that list, so the filter has to run first. A row tap stores the chosen bean in
 * target and calls startAccountSwitch. The loading-state observer then logs in with target's saved
 * name and password, and the switched-account event ends the screen with RESULT_OK. Deleting a row
 * goes through the view model's selected-accounts set, then refilters and redraws.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account.AccountListAdapter
import account.AccountLoginViewModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.TitleRecyclerBinding
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity

/**
 * Lists the saved accounts (current one first) and switches to the tapped one after the user
 * confirms; the footer row opens the login screen for another account.
 */
internal class AccountSwitchActivity : BaseVMActivity<AccountLoginViewModel, TitleRecyclerBinding>(),
    AccountListAdapter.AccountListListener {
    /**
     * Empty when the intent carries no id, through orEmpty.
     */
    private var curAccount = ""
    /**
     * The last tapped account. The loading-state observer logs in only when it is set, so a
     * confirmation before any tap does nothing.
     */
    private var target: UserBean? = null
    private lateinit var adapter: AccountListAdapter

    override fun createBinding(): TitleRecyclerBinding = TitleRecyclerBinding.inflate(layoutInflater)

    override fun createViewModel(): AccountLoginViewModel =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[AccountLoginViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        curAccount = intent.getStringExtra(EXTRA_ACCOUNT_ID).orEmpty()
        viewModel.filterAccounts(curAccount)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.updateLeftImage { finish() }
        // Built after initData's filter, over the list that getAccountList returns at this point.
        adapter = AccountListAdapter(viewModel.getAccountList(), curAccount, false, false, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The confirm dialog posts true; the switch then logs in with the saved credentials.
        viewModel.getLoadingState().observe(this) { confirmed ->
            val bean = target
            // Both conditions are needed: a false or null state, or no target yet, skips the
            // login.
            if (confirmed == true && bean != null) {
                viewModel.login(bean.userName, bean.password, true, Activity.RESULT_OK)
            }
        }
        // Any emission closes the screen, whatever its value. setResult comes before finish so the
        // caller receives RESULT_OK.
        viewModel.getSwitchedAccount().observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Only the message half of the pair is used. A null message shows no toast.
        viewModel.getSwitchResult().observe(this) { (_, msg) ->
            msg?.let { showToast(it) }
        }
    }

    override fun onItemSelected(position: Int) {
        // position indexes getAccountList(), so it must be the same list the adapter shows for the
        // tap to pick the right bean.
        val bean = viewModel.getAccountList()[position]
        target = bean
        viewModel.startAccountSwitch(this, bean.userName, null, TAG)
    }

    override fun onItemDeleted(position: Int) {
        // The row is removed by adding it to the selected-accounts set and calling
        // removeSelectedAccounts. The list is then filtered again around curAccount, and the
        // adapter is redrawn to match.
        viewModel.getSelectedAccounts().add(viewModel.getAccountList()[position])
        viewModel.removeSelectedAccounts()
        viewModel.filterAccounts(curAccount)
        adapter.notifyDataSetChanged()
    }

    override fun onAddClicked() {
        // The cast picks the String overload of startLoginActivity for the null argument.
        StartAccountActivityImpl.getInstance().startLoginActivity(this, null as String?)
    }

    companion object {
        private const val TAG = "AccountSwitchActivity"
        private const val EXTRA_ACCOUNT_ID = "account_id"

        /**
         * Lets Java callers write AccountSwitchActivity.launch directly. A null accountId reaches
         * initData as an empty id.
         */
        @JvmStatic
        fun launch(activity: Activity, accountId: String?) {
            activity.startActivity(Intent(activity, AccountSwitchActivity::class.java).putExtra(EXTRA_ACCOUNT_ID, accountId))
        }
    }
}
