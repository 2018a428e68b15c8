/*
 * Connects FinanceFragment to FinanceViewModel. The constructor takes the view model from the
 * fragment's provider and subscribes to the question data and question error streams, passing both
 * to the view. Every other method forwards a load or command to the view model, most of them with
 * the host's loading view. handleActivityResult and outside callers use refresh to reload all the
 * finance sections in one pass.
 */
package app.finance.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.brisatix.rennevel.data.model.finance.FinanceQuestionIsDisplay;
import com.brisatix.rennevel.ui.finance.FinanceFragment;
import com.brisatix.rennevel.ui.finance.FinanceViewModel;

import app.ui.state.paging.ViewController;

import app.base.ActivityPresenter;

public class FinancePresenter extends ActivityPresenter<FinanceFragment> {

    public final FinanceViewModel financeViewModel;

    public FinancePresenter( FinanceFragment view ) {
        super( view );
        // The view model comes from the fragment's own ViewModelProvider, so any other code that
        // asks the same provider for FinanceViewModel gets the same instance and the same
        // LiveData.
        financeViewModel = view.getViewModelProvider().get( FinanceViewModel.class );

        // Both observers are registered with getHost() as lifecycle owner, so they receive updates
        // only while the host is active and are removed when it is destroyed.
        financeViewModel.getQuestionDisplayData()
                .observe( getHost(), new Observer<FinanceQuestionIsDisplay>() {
                    @Override
                    public void onChanged( @Nullable FinanceQuestionIsDisplay financeQuestionIsDisplay ) {
                        getView().showQuestion( financeQuestionIsDisplay );
                    }
                } );

        financeViewModel.getQuestionErrorData().observe( getHost(), new Observer<Throwable>() {
            @Override
            public void onChanged( @Nullable Throwable throwable ) {
                // The Throwable itself is not used; the view is shown the view model's current
                // question state instead.
                getView().showQuestionError( financeViewModel.getQuestionState() );
            }
        } );
    }

    @Override
    public void handleActivityResult( int requestCode, int resultCode, Intent data ) {
        super.handleActivityResult( requestCode, resultCode, data );

        // Runs only when the request code is 10005 and the result is RESULT_OK; any other request
        // code, or a cancelled result, gets only the base handling.
        if ( requestCode == FinanceRoutes.FinanceRequestCodes.REFRESH_RESULT_CODE && resultCode == Activity.RESULT_OK ) {
            // A null controller is passed on to applyQuestion, and from there to the view model.
            refresh( null );
        }
    }

    public void loadFundInfo() {
        financeViewModel.loadFundInfo( getHost().getLoadingView() );
    }

    /**
     * The view model always receives null as its first argument here.
     */
    private void applyQuestion( ViewController controller ) {
        financeViewModel.applyQuestion( null, controller );
    }

    private void loadAccounts() {
        financeViewModel.loadAccounts( getHost().getLoadingView() );
    }

    private void loadTransferIn() {
        financeViewModel.loadTransferIn( getHost().getLoadingView() );
    }

    public void loadPurchaseState() {
        financeViewModel.loadPurchaseState( getHost().getLoadingView() );
    }

    public void loadBankCards() {
        financeViewModel.loadBankCards( getHost().getLoadingView() );
    }

    private void loadWithdrawState() {
        financeViewModel.loadWithdrawState( getHost().getLoadingView() );
    }

    /**
     * Starts each section load in sequence, then calls cancelRequests as the last step; the order
     * of the calls is the only ordering this method imposes.
     */
    public void refresh( ViewController controller ) {
        loadAccounts();
        loadAssetSummary();
        loadAutoPurchase();
        loadFundInfo();
        loadTransferIn();
        applyQuestion( controller );
        loadOverview();
        cancelRequests();
    }

    public void loadRecord( long transferId ) {
        financeViewModel.loadRecord( getHost().getLoadingView(), transferId );
    }

    public void dismissQuestion() {
        financeViewModel.dismissQuestion( null );
    }

    private void loadAutoPurchase() {
        financeViewModel.loadAutoPurchase( getHost().getLoadingView() );
    }

    public void loadTransferState() {
        financeViewModel.loadTransferState( getHost().getLoadingView() );
    }

    private void loadAssetSummary() {
        financeViewModel.loadAssetSummary( getHost().getLoadingView() );
    }

    /**
     * The routing code is stored on the view model before the query starts, so it is already set
     * when the query result is handled.
     */
    public void queryCard( String routingCode ) {
        financeViewModel.setRoutingCode( routingCode );
        financeViewModel.queryCard( routingCode, getHost().getLoadingView() );
    }

    public void loadAssets() {
        financeViewModel.loadAssets( getHost().getLoadingView() );
    }

    public void cancelRequests() {
        financeViewModel.cancelRequests();
    }

    public void loadOverview() {
        financeViewModel.loadOverview();
    }
}
