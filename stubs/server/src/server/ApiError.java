// Stand-in for the app's backend, which can't be had here: a refused request, with its code and message.
package server;

class ApiError extends RuntimeException {
    final String code;

    ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
