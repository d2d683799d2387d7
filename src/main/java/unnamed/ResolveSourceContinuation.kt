package unnamed

/**
 * Coroutine body that forwards to the controller's callback.
 */
internal suspend fun resolveSourceContinuation(handler: DeepLinkController): Any? {
    // The result is untyped; callers must cast it.
    return handler.callback.resolvePlaybackPrerequisites()
}
