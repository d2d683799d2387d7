package unnamed

/** Stand-in for the ads library's topics request parameters. */
class RequestParams
