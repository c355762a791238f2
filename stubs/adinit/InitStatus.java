// Stand-in for the ad SDK's initialization status.
package adinit;

public class InitStatus {
}
