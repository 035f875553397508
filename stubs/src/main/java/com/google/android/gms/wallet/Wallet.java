// Stand-in for Google Play services' wallet (play-services-wallet), which is not served here: only the members
// Braintree's fragment names. Its client is a plain Google Play services client (play-services-base), which can't
// connect where the services are missing.
package com.google.android.gms.wallet;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class Wallet {
    public static final Api<WalletOptions> API = new Api<>("Wallet.API",
            new Api.AbstractClientBuilder<Client, WalletOptions>() {
                @Override
                public Client buildClient(Context context, Looper looper, ClientSettings settings, WalletOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new Client(context, looper, settings, callbacks, failedListener);
                }
            }, new Api.ClientKey<Client>());

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {

        public static final class Builder {
            /**
             * The environment is dropped in this stub, and so is the theme set below, so build()
             * gives options with no settings; Google Play services keeps the environment to choose
             * between the production and test wallet.
             */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public Builder setTheme(int theme) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }

    static final class Client extends GmsClient<IInterface> {
        Client(Context context, Looper looper, ClientSettings settings, GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener failedListener) {
            super(context, looper, 0, settings, callbacks, failedListener);
        }

        @Override
        protected String getStartServiceAction() {
            return Wallet.class.getName();
        }

        @Override
        protected String getServiceDescriptor() {
            return Wallet.class.getName();
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            return null;
        }
    }
}
