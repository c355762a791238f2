// Stand-in for the ad SDK's initialization listener.
package adinit;

public interface InitListener {

    void onInitialized(InitStatus status);
}
