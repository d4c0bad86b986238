/*
 * Names three teardown stages of a component: pause, stop and destroy.
 */
package app.support

enum class LifecycleEvent {
    OnPause,
    OnStop,
    OnDestroy
}
