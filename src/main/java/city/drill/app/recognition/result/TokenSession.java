/*
 * Ties a speech recognizer to a billing token and a learning unit, decides whether the token still
 * qualifies, and charges recognition time against it. isInitialized and isExpired run the same
 * chain of checks (missing token, expiration time, billing-session budget, course match), and
 * isExpired adds margins for time and remaining sessions. countSessions raises the token's used
 * count, so later checks see the new total.
 */
package city.drill.app.recognition.result;

import android.content.Context;
import android.text.TextUtils;

import city.drill.app.data.api.model.BillingSession;
import city.drill.app.data.api.model.RecognitionSession;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.speech.SpeechRecognizerImpl2;
import city.drill.app.util.ObjectUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class TokenSession extends SpeechRecognizerImpl2 {
    /**
     * Returns true when the token is missing, already past its expiration time, has used up its
     * billing sessions or belongs to another learning unit.
     */
    @Override
    public boolean isInitialized() {
        // Each later check runs only while expired is still false, so mToken is known to be
        // non-null from here on.
        boolean expired = mToken == null;
        if (expired) {
            Timber.d("isExpired: token is null, expired");
        }

        if (!expired) {
            Date maxExpire = new Date();
            // The comparison is against the current moment, with no margin.
            expired = mToken.getExpirationTime().before(maxExpire);
            if (expired) {
                Timber.d("isExpired: token expiration date %s is more than required expiration date %s, expired", mToken.getExpirationTime(), maxExpire);
            }
        }

        if (!expired) {
            // Expired once used reaches the maximum; for example, a maximum of 10 and 10 used
            // gives 10 <= 10, which is true.
            expired = mToken.getMaximumBillingSessionsCount() <= mToken.getUsedBillingSessionsCount();
            if (expired) {
                Timber.d("isExpired: token maximum billing session count %d is reached, expired. currentBillingSessionCount=%d", mToken.getMaximumBillingSessionsCount(), mToken.getUsedBillingSessionsCount());
            }
        }
        if (!expired) {
            String courseId = mLearningUnit == null ? null : mLearningUnit.id;
            // TextUtils.equals treats two nulls as equal, so a missing learning unit passes only
            // when the token's course id is also null.
            expired = !TextUtils.equals(courseId, mToken.getCourseId());
            if (expired) {
                Timber.d("isExpired: token learningUnit id '%s' is not the same as controller learningUnit id '%s'", mToken.getCourseId(), courseId);
            }
        }
        return expired;
    }

    /**
     * Every expiration check reads this token, and countSessions mutates it; it may be null.
     */
    BillingSession mToken;
    LearningUnit mLearningUnit;
    protected TokenSession() {
        super();
    }

    @Override
    public TokenSession clone() {
        TokenSession tokenSession = new TokenSession();
        copyStateTo(tokenSession);
        // The copy gets mToken.clone() instead of the same reference, and a null token stays null.
        tokenSession.mToken = mToken == null ? null : mToken.clone();
        return tokenSession;
    }

    public TokenSession(BillingSession token, LearningUnit mLearningUnit, boolean suspended, Context context) {
        // With a null token the superclass receives a null value and expiration, and mToken stays
        // null, so both checks report expired.
        super(token == null ? null : token.getTokenValue(), token != null ? token.getExpirationTime() : null, suspended, context);
        mToken = token;
        this.mLearningUnit = mLearningUnit;
    }


    public BillingSession getBillingSession() {
        return mToken;
    }

    /**
     * Rounds the recognition session's duration up to whole billing sessions and charges them to the token.
     */
    public int countSessions(RecognitionSession recognitionSession) {
        // Float division followed by a ceiling rounds any partial session up: 90,000 ms with a
        // 60-second session length gives 1.5, charged as 2, and a zero-length session charges 0.
        // mToken must be non-null.
        int count = (int) Math.ceil(((float) (recognitionSession.end.getTime() - recognitionSession.start.getTime())) / TimeUnit.SECONDS.toMillis(mToken.getBillingSessionDurationSeconds()));
        Timber.d("handleSpeechRecognitionSession: session count for session %s is %d", recognitionSession, count);
        mToken.incrementBillingSessionCount(count);
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        // Superclass equality must hold first; only then are the token and learning unit compared
        // with ObjectUtils.areEqual.
        boolean superEquals = super.equals(obj);
        if (!superEquals) {
            return false;
        } else {
            boolean equals = (obj == this ||
                    (obj != null && obj instanceof TokenSession &&
                            !(!ObjectUtils.areEqual(mToken, ((TokenSession) obj).mToken) ||
                            !ObjectUtils.areEqual(mLearningUnit, ((TokenSession) obj).mLearningUnit)
                            )));
            return equals;
        }
    }

    /**
     * Returns true when the token is missing, expires within its minimum rest time, has fewer billing
     * sessions left than its minimum rest or belongs to another learning unit.
     */
    @Override
    public boolean isExpired(Date expiration) {
        boolean expired = mToken == null;
        if (expired) {
            Timber.d("expiresTill: token is null, expired");
        }

        if (!expired) {
            // The token must stay valid for its minimum rest minutes beyond now: with a 5-minute
            // rest, a token expiring in 3 minutes counts as expired.
            Date maxExpire = new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(mToken.getMinimumExpirationTimeRestMinutes()));
            expired = mToken.getExpirationTime().before(maxExpire);
            if (expired) {
                Timber.d("expiresTill: token expiration date %s is more than required expiration date %s, expired", mToken.getExpirationTime(), maxExpire);
            }
        }
        if (!expired) {
            // The remaining sessions must cover the minimum rest: a maximum of 10 with 8 used
            // leaves 2, which fails a rest of 3.
            expired = mToken.getMaximumBillingSessionsCount() - mToken.getUsedBillingSessionsCount() < mToken.getMinimumBillingSessionCountRest();
            if (expired) {
                Timber.d("expiresTill: token minimum billing session count rest %d is reached, expired. maximumBillingSessionCount=%d; currentBillingSessionCount=%d", mToken.getMinimumBillingSessionCountRest(), mToken.getMaximumBillingSessionsCount(), mToken.getUsedBillingSessionsCount());
            }
        }

        if (!expired) {
            String courseId = mLearningUnit == null ? null : mLearningUnit.id;
            expired = !TextUtils.equals(courseId, mToken.getCourseId());
            if (expired) {
                Timber.d("expiresTill: token learningUnit id '%s' is not the same as controller learningUnit id '%s'", mToken.getCourseId(), courseId);
            }
        }
        return expired;
    }
}
