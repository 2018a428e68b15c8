/*
 * Fetches the list of service contacts from the config repository and passes it unchanged to the
 * use-case callback inside a ContactListResult. The query parameters are fixed, so the request
 * object carries nothing.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;
import com.brisatix.rennevel.http.model.ServiceContact;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.ConfigRepository;
import async.task.ApiCall;

public class ContactList extends BaseMvpPresenter<ContactList.ContactListRequest, ContactList.ContactListResult> {

    @Override
    public void execute(ContactListRequest contactListRequest) {

        // Guava's ImmutableMap.of builds this two-entry map and keeps its key order. The map is
        // rebuilt on every execute call.
        ImmutableMap param = ImmutableMap.of(
                "key", "app-contact-update",
                "type", "list");

        // The subscription starts on a fresh thread from Schedulers.newThread, one per call,
        // instead of a pooled io thread.
        ConfigRepository.getInstance().getServiceContact(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new LoadingObserver<List<ServiceContact>>(this) {
                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull List<ServiceContact> serviceContacts) {
                        ContactList.this.getUseCaseCallback().onSuccess(new ContactListResult(serviceContacts));
                    }
                });
    }

    public static class ContactListRequest implements ApiCall.Params {
    }

    public static class ContactListResult implements ApiCall.Result {
        private final List<ServiceContact> contacts;

        public ContactListResult(List<ServiceContact> contacts) {
            this.contacts = contacts;
        }

        public List<ServiceContact> getContacts() {
            return contacts;
        }

    }
}
