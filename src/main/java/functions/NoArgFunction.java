package functions;

/**
 * A function of no arguments, such as the initializer of a lazy value.
 */
public interface NoArgFunction {
  Object invoke();
}
