// Part of the shop server stand-in: a refused request; its message goes to the reply.
package shopserver;

class ApiError extends RuntimeException {
	ApiError(String message) {
		super(message);
	}
}
