/*
 * Points the real google-cloud-translate client at the stand-in ApertiumTranslateService on this
 * machine: the client takes its RPC factory through ServiceLoader (META-INF/services). The setting
 * translate.host (a system property) names the service; it is started there if it isn't running.
 */
package local.translate;

import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.spi.TranslateRpcFactory;
import com.google.cloud.translate.spi.v2.HttpTranslateRpc;
import com.google.cloud.translate.spi.v2.TranslateRpc;

import java.net.URI;

public class LocalTranslateRpcFactory implements TranslateRpcFactory {
    @Override
    public TranslateRpc create(TranslateOptions options) {
        URI host = URI.create(System.getProperty("translate.host", "http://127.0.0.1:8095"));
        ApertiumTranslateService.start(host.getPort());
        return new HttpTranslateRpc(options.toBuilder().setHost(host.toString()).build());
    }
}
