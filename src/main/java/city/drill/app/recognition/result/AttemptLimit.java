/*
 * Lists three attempt-limit choices: one attempt, two attempts, or no limit.
 */
package city.drill.app.recognition.result;

public enum AttemptLimit {
    ONE_ATTEMPT,
    TWO_ATTEMPTS,
    NO_LIMITS,
}
