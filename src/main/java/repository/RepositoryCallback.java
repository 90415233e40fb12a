package repository;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;

/** One result, or the error, of a {@link ConchRepository} load. */
public interface RepositoryCallback {

    void onNext(Object result);

    void handleError(ApiResponse.ErrorInfo error);
}
